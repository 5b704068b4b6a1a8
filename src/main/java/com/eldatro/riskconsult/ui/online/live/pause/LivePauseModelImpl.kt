/*
 * Sends follow and unfollow requests for a user id through an OnlineApiService built by
 * NetManager. Each request, along with the caller's observer, goes to subscribeOnScheduler from
 * BaseModelImpl.
 */
package com.eldatro.riskconsult.ui.online.live.pause

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import io.reactivex.Observer

class LivePauseModelImpl : BaseModelImpl<OnlineApiService>(),LivePauseContract.Model {

    /**
     * The service is created on first access to api and reused for later calls.
     */
    private val mApi by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }

    override val api: OnlineApiService get() = mApi

    /**
     * Issues the follow request; the Boolean result reports whether it
     * succeeded.
     */
    override fun follow(observer: Observer<BaseEntity<Boolean>>, userId: String) {
        subscribeOnScheduler(
            observer,
            api.followUser(userId))
    }

    /**
     * Issues the unfollow request.
     */
    override fun unfollow(observer: Observer<BaseEntity<Boolean>>, userId: String) {
        subscribeOnScheduler(
            observer,
            api.unfollowUser(userId))
    }
}
