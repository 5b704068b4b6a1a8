/*
 * Asks the model whether the given user is an expert and switches the view into the matching mode.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.ExpertHomeContract
import com.eldatro.riskconsult.mvp.model.ExpertHomeModelImpl

class ExpertHomePresenterImpl(view: ExpertHomeContract.View)
    : BasePresenterImpl<ExpertHomeContract.View, ExpertHomeContract.Model>(view)
    , ExpertHomeContract.Presenter {

    override val model get() = mModel
    /**
     * Built lazily on first use.
     */
    private val mModel: ExpertHomeContract.Model by lazy {
        ExpertHomeModelImpl()
    }

    /**
     * Asks whether the user is an expert; the Boolean result is passed on as the expert mode.
     */
    override fun checkExpert(id: String?) {
        mModel.checkExpert(
            object : CommonObserver<Boolean>() {
                // On failure setExpertMode is not called, so the view keeps whatever mode it had
                // before.
                override fun onFailure(msg: String?) {

                }

                override fun onSuccess(data: Boolean) {
                    view?.setExpertMode(data)
                }
            }, id
        )
    }

}
