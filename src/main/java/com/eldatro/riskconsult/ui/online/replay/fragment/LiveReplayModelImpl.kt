/*
 * Builds the request for one page of replays and hands it, together with the observer, to the base
 * class's subscribeOnScheduler. The API service is created lazily from the NetManager singleton on
 * first use.
 */
package com.eldatro.riskconsult.ui.online.replay.fragment

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen
import com.eldatro.riskconsult.ui.online.entity.LiveReplayBeen
import io.reactivex.Observer

class LiveReplayModelImpl: BaseModelImpl<OnlineApiService>(), LiveReplayContract.Model {
    override val api: OnlineApiService by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }

    override fun loadReplayList(
        observer: Observer<BaseEntity<LiveListBeen<LiveReplayBeen>>>,
        replayTypeId: String,
        pageNum: Int,
        pageSize: Int
    ) {
        // The final argument is always 20, whatever pageSize the caller passes.
        subscribeOnScheduler(observer, api.getReplayPage(replayTypeId, pageNum, pageSize, 20))
    }
}
