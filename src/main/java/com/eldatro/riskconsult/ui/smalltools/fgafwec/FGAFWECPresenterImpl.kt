/*
 * Links the activity to a lazily created FGAFWECModelImpl. submit forwards the parameters and
 * passes a successful Boolean result to view.showSubmitResult, while a failure message is dropped
 * without notifying the view.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen

/**
 * @Description 胎儿生长曲线及估测体重 presenter
 */
class FGAFWECPresenterImpl(view: FGAFWECContract.View) : CalculatorPresenterImpl<FGAFWECContract.View, FGAFWECContract.Model>(view), FGAFWECContract.Presenter {
    override val model by lazy { FGAFWECModelImpl() }

    fun submit(params: FGAFWECParamsBeen) {
        model.submitParams(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.showSubmitResult(t)
            }
            override fun onFailure(msg: String?) {}
        }, params)
    }
}
