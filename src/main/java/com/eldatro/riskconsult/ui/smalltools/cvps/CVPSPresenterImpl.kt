/*
 * Presenter that submits CVPS parameters through its model and passes a successful boolean result
 * to the view's showSubmitResult.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQCVPSBeen

class CVPSPresenterImpl(view: CVPSContract.View) :
    CalculatorPresenterImpl<CVPSContract.View, CVPSContract.Model>(view),
    CVPSContract.Presenter{

    /**
     * Built on first access, so no CVPSModelImpl exists until submit or another caller reads
     * model.
     */
    override val model: CVPSContract.Model by lazy { CVPSModelImpl() }

    fun submit(params: RQCVPSBeen) {
        model.submitCvpsParams(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.showSubmitResult(t)
            }

            // 失败时不做处理
            override fun onFailure(message: String?) {}
        }, params)
    }
}
