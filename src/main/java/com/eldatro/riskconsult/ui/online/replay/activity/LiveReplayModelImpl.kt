/*
 * Supplies the replay category request. The service is created through NetManager, and
 * fetchReplayTypes hands its getReplayTypes() observable and the caller's observer to
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.online.replay.activity

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.ReplayTypeBeen
import io.reactivex.Observer

class LiveReplayModelImpl : BaseModelImpl<OnlineApiService>(), LiveReplayContract.Model{

    /**
     * Lazy, so no service is built until the first fetch.
     */
    override val api: OnlineApiService by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }


    override fun fetchReplayTypes(observer: Observer<BaseEntity<List<ReplayTypeBeen>>>) {
        subscribeOnScheduler(observer,api.getReplayTypes())
    }
}
