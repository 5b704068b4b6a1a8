/*
 * Publishes a new dynamic: publishDynamic hands the request to a lazily created model with a
 * CommonObserver, which reports failure through view.showError and success through
 * view.onReleaseSuccess.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.request.RqDynamicBeen
import com.eldatro.riskconsult.mvp.contract.DynamicReleaseContract
import com.eldatro.riskconsult.mvp.model.DynamicReleaseModelImpl

class DynamicReleasePresenterImpl(view: DynamicReleaseContract.View) :
    BasePresenterImpl<DynamicReleaseContract.View, DynamicReleaseContract.Model>(view),DynamicReleaseContract.Presenter {

    override val model get() = mModel
    private val mModel: DynamicReleaseContract.Model by lazy { DynamicReleaseModelImpl() }

    /**
     * The request is passed on unchanged; the presenter does no checking of its own.
     */
    override fun publishDynamic(rqData: RqDynamicBeen) {
        mModel.releaseDynamic(object :CommonObserver<Any>(){
            override fun onFailure(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.onReleaseSuccess()
            }
        },rqData)
    }
}
