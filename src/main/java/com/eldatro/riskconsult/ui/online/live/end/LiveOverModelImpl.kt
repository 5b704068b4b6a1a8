package com.eldatro.riskconsult.ui.online.live.end

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import io.reactivex.Observer

class LiveOverModelImpl : BaseModelImpl<OnlineApiService>(),
    LiveOverContract.Model {

    /**
     * The service is created on first use of api and then reused.
     */
    private val apiLazy: Lazy<OnlineApiService> = lazy { NetManager.instance.create(OnlineApiService::class.java) }

    /**
     * Despite its name this calls followUser, and the presenter's follow uses it.
     */
    override fun queryOverStatus(
        observer: Observer<BaseEntity<Boolean>>,
        userId: String
    ) = subscribeOnScheduler(observer, api.followUser(userId))

    /**
     * Despite its name this calls unfollowUser, and the presenter's unfollow uses it.
     */
    override fun updateOverStatus(
        observer: Observer<BaseEntity<Boolean>>,
        userId: String
    ) = subscribeOnScheduler(observer, api.unfollowUser(userId))

    override val api: OnlineApiService get() = apiLazy.value
}
