package com.eldatro.riskconsult.ui.online.live.pause

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import io.reactivex.Observer

class LivePauseModelImpl : BaseModelImpl<OnlineApiService>(),LivePauseContract.Model {

    private val mApi by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }

    override val api: OnlineApiService get() = mApi

    /**
     * Despite the name, this issues the follow request; the Boolean result reports whether it
     * succeeded.
     */
    override fun queryPauseStatus(observer: Observer<BaseEntity<Boolean>>, userId: String) {
        subscribeOnScheduler(
            observer,
            api.followUser(userId))
    }

    /**
     * Despite the name, this issues the unfollow request.
     */
    override fun updatePauseStatus(observer: Observer<BaseEntity<Boolean>>, userId: String) {
        subscribeOnScheduler(
            observer,
            api.unfollowUser(userId))
    }
}
