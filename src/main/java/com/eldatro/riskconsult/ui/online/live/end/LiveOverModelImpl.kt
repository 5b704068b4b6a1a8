/*
 * Sends follow and unfollow requests for the live-end screen. Each method builds the matching
 * OnlineApiService call for a userId and passes it, with the presenter's observer, to
 * subscribeOnScheduler from BaseModelImpl. The service is created through NetManager on the first
 * api access and then reused.
 */
package com.eldatro.riskconsult.ui.online.live.end

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import io.reactivex.Observer

class LiveOverModelImpl : BaseModelImpl<OnlineApiService>(),
    LiveOverContract.Model {

    private val apiLazy: Lazy<OnlineApiService> = lazy { NetManager.instance.create(OnlineApiService::class.java) }

    /**
     * Calls followUser; the presenter's follow uses it.
     */
    override fun follow(
        observer: Observer<BaseEntity<Boolean>>,
        userId: String
    ) = subscribeOnScheduler(observer, api.followUser(userId))

    /**
     * Calls unfollowUser; the presenter's unfollow uses it.
     */
    override fun unfollow(
        observer: Observer<BaseEntity<Boolean>>,
        userId: String
    ) = subscribeOnScheduler(observer, api.unfollowUser(userId))

    override val api: OnlineApiService get() = apiLazy.value
}
