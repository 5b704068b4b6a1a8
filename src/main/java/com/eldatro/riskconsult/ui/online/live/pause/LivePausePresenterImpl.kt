package com.eldatro.riskconsult.ui.online.live.pause

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class LivePausePresenterImpl (view: LivePauseContract.View) : BasePresenterImpl<LivePauseContract.View,LivePauseContract.Model>(view),LivePauseContract.Presenter {

    override val model: LivePauseContract.Model get() = mModel
    private val mModel by lazy { LivePauseModelImpl() }



    override fun follow(userId: String) {

        // follow pairs with onFollowResult, which marks the user as followed when data is true.
        model.follow(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                view.onFollowResult(data)
            }
            // Network failures are swallowed, so the button keeps its previous state.
            override fun onFailure(message: String?) {
            }
        }, userId)
    }


    override fun unfollow(userId: String) {
        // unfollow pairs with onUnfollowResult, which clears the followed state when data is true.
        model.unfollow(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                view.onUnfollowResult(data)
            }
            override fun onFailure(message: String?) {
            }
        }, userId)

    }
}
