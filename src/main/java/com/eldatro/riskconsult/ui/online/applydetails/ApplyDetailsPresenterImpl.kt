/*
 * Connects the details screen to the model. loadDetails sends the id with an observer that
 * forwards a successful result to showApplyDetails. A failure leaves the view unchanged.
 */
package com.eldatro.riskconsult.ui.online.applydetails

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.ApplyDetailsBeen

class ApplyDetailsPresenterImpl(view: ApplyDetailsContract.View)
    : BasePresenterImpl<ApplyDetailsContract.View, ApplyDetailsContract.Model>(view),
    ApplyDetailsContract.Presenter {
    /**
     * Created on first use, so no model exists until loadDetails runs.
     */
    override val model  by lazy {
        ApplyDetailsModelImpl()
    }

    fun loadDetails(applyId : String){
        model.loadApplyDetails(object : CommonObserver<ApplyDetailsBeen>(){
            override fun onSuccess(t: ApplyDetailsBeen) {
                view.showApplyDetails(t)
            }

            // errors are deliberately ignored here
            override fun onFailure(msg: String?) {
            }
        }, applyId)
    }
}
