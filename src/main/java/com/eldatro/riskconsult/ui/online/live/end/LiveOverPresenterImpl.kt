package com.eldatro.riskconsult.ui.online.live.end

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class LiveOverPresenterImpl(view: LiveOverContract.View)
    : BasePresenterImpl<LiveOverContract.View, LiveOverContract.Model>(view),
    LiveOverContract.Presenter {

    private val modelLazy = lazy { LiveOverModelImpl() }

    override val model: LiveOverContract.Model
        get() = modelLazy.value

    /**
     * 取消关注直播主播
     */
    override fun unfollow(userId: String) {
        // A true result makes the view show the unfollowed state; a failed request leaves the
        // button unchanged.
        model.unfollow(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) = view.onUnfollowResult(t)

            // 失败时不做处理
            override fun onFailure(msg: String?) {}
        }, userId)
    }

    /**
     * 关注直播主播
     */
    override fun follow(userId: String) {
        // The follow result goes to onFollowResult, which marks the button as followed when the
        // result is true; failures are ignored.
        model.follow(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) = view.onFollowResult(t)

            // 失败时不做处理
            override fun onFailure(msg: String?) {}
        }, userId)
    }
}
