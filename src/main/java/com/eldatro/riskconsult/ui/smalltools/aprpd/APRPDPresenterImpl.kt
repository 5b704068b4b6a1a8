package com.eldatro.riskconsult.ui.smalltools.aprpd

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQAPRPDABeen

class APRPDPresenterImpl(
    view: APRPDContract.View
) 
    : CalculatorPresenterImpl<APRPDContract.View
    ,APRPDContract.Model>(view),
    APRPDContract.Presenter {

    override val model get() = mModel
    private val mModel: APRPDContract.Model by lazy { APRPDModelImpl() }

    // Sends the record to be saved. The server's Boolean reply goes straight to showSubmitResult,
    // which does nothing in the activity.
    fun submit(params: RQAPRPDABeen) {
        mModel.submitAprpd(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                view.showSubmitResult(result)
            }

            // A failure is ignored, so the shown result stays the same whether or not the save
            // worked.
            override fun onFailure(msg: String?) {}
        }, params)
    }
}
