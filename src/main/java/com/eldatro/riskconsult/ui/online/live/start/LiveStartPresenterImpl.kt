/*
 * Turns view requests into model calls, each with its own CommonObserver. Sign-in text, heat
 * values and follow results are forwarded to the view, while startStudy's result and every failure
 * are dropped. requestRefreshHot starts the model's repeating poll, so each new value reaches
 * showLiveHot until that stream ends.
 */
package com.eldatro.riskconsult.ui.online.live.start

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class LiveStartPresenterImpl(mView: LiveStartContract.View)
    :BasePresenterImpl<LiveStartContract.View, LiveStartContract.Model>(mView),
    LiveStartContract.Presenter{

    override val model: LiveStartContract.Model by lazy { LiveStartModelImpl() }

    /**
     * Success is ignored as well, so the view is never told whether starting the study worked.
     */
    override fun startStudy(liveId: String) = model.startStudy(object : CommonObserver<Boolean>(){
        override fun onSuccess(data: Boolean) {}

        override fun onFailure(msg: String?) {}
    },liveId)

    override fun signIn(liveId: String) = model.signIn(object :
        CommonObserver<String>() {
        override fun onSuccess(data: String) {
            view.onSignInSuccess(data)
        }

        override fun onFailure(msg: String?) {}
    },liveId)

    /**
     * Each call starts its own polling stream; calling this twice makes two polls feed showLiveHot
     * at once.
     */
    override fun requestRefreshHot(liveId: String) = model.pollLiveHot(object :
        CommonObserver<String>() {
        override fun onSuccess(data: String) {
            view.showLiveHot(data)
        }

        override fun onFailure(msg: String?) {}
    },liveId)

    override fun follow(userId: String) = model.follow(object :
        CommonObserver<Boolean>() {
        override fun onSuccess(data: Boolean) {
            // Result of followUser is passed to onFollowResult as it stands.
            view.onFollowResult(data)
        }

        override fun onFailure(msg: String?) {}
    },userId)

    override fun unfollow(userId: String) = model.unfollow(object :
        CommonObserver<Boolean>() {
        override fun onSuccess(data: Boolean) {
            // Result of unfollowUser is passed to onUnfollowResult as it stands.
            view.onUnfollowResult(data)
        }

        override fun onFailure(msg: String?) {}
    },userId)
}
