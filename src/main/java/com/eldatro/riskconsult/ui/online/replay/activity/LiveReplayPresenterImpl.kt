/*
 * Connects model and screen: loadTypeList asks the model for replay categories and, on success,
 * passes the received list to the view's showReplayTypes.
 */
package com.eldatro.riskconsult.ui.online.replay.activity

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.ReplayTypeBeen

class LiveReplayPresenterImpl(view:LiveReplayContract.View)
    : BasePresenterImpl<LiveReplayContract.View,LiveReplayContract.Model>(view),
    LiveReplayContract.Presenter{

    /**
     * Created lazily on first use.
     */
    override val model : LiveReplayModelImpl by lazy { LiveReplayModelImpl() }


    fun loadTypeList(){
        model.fetchReplayTypes(object :CommonObserver<List<ReplayTypeBeen>>(){
            override fun onSuccess(t: List<ReplayTypeBeen>) {
                view.showReplayTypes(t)
            }

            override fun onFailure(responseThrowable: String?) {
            }

        })
    }

}
