package com.eldatro.riskconsult.ui.online.live.pause

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class LivePausePresenterImpl (view: LivePauseContract.View) : BasePresenterImpl<LivePauseContract.View,LivePauseContract.Model>(view),LivePauseContract.Presenter {

    override val model: LivePauseContract.Model get() = mModel
    private val mModel by lazy { LivePauseModelImpl() }



    override fun follow(userId: String) {

        // follow pairs with showPauseFailure, which marks the user as followed when data is true.
        model.queryPauseStatus(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                view.showPauseFailure(data)
            }
            // Network failures are swallowed, so the button keeps its previous state.
            override fun onFailure(message: String?) {
            }
        }, userId)
    }


    override fun unfollow(userId: String) {
        // unfollow pairs with showPauseResult, which clears the followed state when data is true.
        model.updatePauseStatus(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                view.showPauseResult(data)
            }
            override fun onFailure(message: String?) {
            }
        }, userId)

    }
}
