package com.eldatro.riskconsult.ui.online.replay.activity

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.ReplayTypeBeen

class LiveReplayPresenterImpl(view:LiveReplayContract.View)
    : BasePresenterImpl<LiveReplayContract.View,LiveReplayContract.Model>(view),
    LiveReplayContract.Presenter{

    private val model : LiveReplayModelImpl by lazy { LiveReplayModelImpl() }

    override fun getModel(): LiveReplayContract.Model =model

    fun loadTypeList(){
        // On success the whole list goes to the view. A failure leaves the current tabs unchanged.
        getModel().fetchReplayTypes(object :CommonObserver<List<ReplayTypeBeen>>(){
            override fun onSuccess(t: List<ReplayTypeBeen>) {
                getView().showReplayTypes(t)
            }

            override fun onFailure(responseThrowable: String?) {
            }

        })
    }

}
