package com.eldatro.riskconsult.ui.online.live.start

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class LiveStartPresenterImpl(mView: LiveStartContract.View)
    :BasePresenterImpl<LiveStartContract.View, LiveStartContract.Model>(mView),
    LiveStartContract.Presenter{

    override val model: LiveStartContract.Model by lazy { LiveStartModelImpl() }

    /**
     * Result is ignored either way; the call only reports the start to the server.
     */
    override fun requestLiveCheck(liveId: String) = model.submitStartLive(object : CommonObserver<Boolean>(){
        override fun onSuccess(data: Boolean) {}

        override fun onFailure(msg: String?) {}
    },liveId)

    override fun loadLiveInfoForLive(liveId: String) = model.fetchStartUrl(object :
        CommonObserver<String>() {
        override fun onSuccess(data: String) {
            view.showStartUrl(data)
        }

        override fun onFailure(msg: String?) {}
    },liveId)

    /**
     * The model repeats this request every 5 s, so onSuccess fires once per poll.
     */
    override fun requestRefreshHot(liveId: String) = model.queryStartMessage(object :
        CommonObserver<String>() {
        override fun onSuccess(data: String) {
            view.showStartMessage(data)
        }

        override fun onFailure(msg: String?) {}
    },liveId)

    override fun checkUserJoined(userId: String) = model.queryStartStatus(object :
        CommonObserver<Boolean>() {
        override fun onSuccess(data: Boolean) {
            // Result of followUser is passed to onStartFailure as it stands.
            view.onStartFailure(data)
        }

        override fun onFailure(msg: String?) {}
    },userId)

    override fun checkFollowStatus(userId: String) = model.updateStartStatus(object :
        CommonObserver<Boolean>() {
        override fun onSuccess(data: Boolean) {
            // Result of unfollowUser is passed to onStartResult as it stands.
            view.onStartResult(data)
        }

        override fun onFailure(msg: String?) {}
    },userId)
}
