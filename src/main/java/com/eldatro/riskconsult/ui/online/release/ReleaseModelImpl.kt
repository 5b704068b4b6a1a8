/*
 * Model for the release screen. It builds the online API service on first use and passes each
 * request's observable, with the caller's observer, to subscribeOnScheduler from BaseModelImpl.
 */
package com.eldatro.riskconsult.ui.online.release

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.RQReleaseLiveBeen
import com.eldatro.riskconsult.ui.online.entity.ReleaseLiveTypeBeen
import io.reactivex.Observer

class ReleaseModelImpl: BaseModelImpl<OnlineApiService>(), ReleaseContract.Model {

    override val api: OnlineApiService by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    /**
     * Nothing is returned here; the result of the live type request reaches the caller only
     * through the given observer.
     */
    override fun fetchLiveTypes(observer: Observer<BaseEntity<List<ReleaseLiveTypeBeen>>>) {
        subscribeOnScheduler(observer,api.getReleaseLiveTypes())
    }

    override fun submitRelease(observer: Observer<BaseEntity<Boolean>>, been: RQReleaseLiveBeen) {
        subscribeOnScheduler(observer,api.releaseLive(been))
    }

}
