/*
 * Wraps each OnlineApiService call in subscribeOnScheduler and hands it to the caller's observer.
 * pollLiveHot keeps repeating its request, while follow, unfollow, startStudy and signIn each
 * issue one request per call.
 */
package com.eldatro.riskconsult.ui.online.live.start

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit

class LiveStartModelImpl : BaseModelImpl<OnlineApiService>(), LiveStartContract.Model {

    override val api: OnlineApiService by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    override fun pollLiveHot(observer: Observer<BaseEntity<String>>,
                                   liveId: String) {
        // Request again 5 seconds after each completion
        val observable = api.getLiveHot(liveId).repeatWhen {
            // repeatWhen resubscribes only after a normal completion, mapping each completion to
            // one item delayed 5000 ms; with a 1 s response the request restarts about every 6 s.
            // An error ends the polling for good.
            it.flatMap { Observable.just(1).delay(5000,TimeUnit.MILLISECONDS) }
        }
        subscribeOnScheduler(observer,observable)
    }

    override fun follow(observer: Observer<BaseEntity<Boolean>>,
                                  userId: String) {
        subscribeOnScheduler(observer,api.followUser(userId))
    }

    override fun startStudy(observer: Observer<BaseEntity<Boolean>>,
                                 liveId: String) {
        subscribeOnScheduler(observer,api.startStudy(liveId))
    }

    override fun signIn(observer: Observer<BaseEntity<String>>,
                               liveId: String) {
        subscribeOnScheduler(observer,api.signInLive(liveId))
    }

    override fun unfollow(observer: Observer<BaseEntity<Boolean>>,
                                   userId: String) {
        subscribeOnScheduler(observer,api.unfollowUser(userId))
    }
}
