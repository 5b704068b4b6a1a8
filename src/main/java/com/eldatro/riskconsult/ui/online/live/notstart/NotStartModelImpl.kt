/*
 * Builds the request for a live session's popularity count and turns it into a repeating poll.
 */
package com.eldatro.riskconsult.ui.online.live.notstart

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit

class NotStartModelImpl : BaseModelImpl<OnlineApiService>(), NotStartContract.Model {
    /**
     * repeatWhen resubscribes to getLiveHot after each completion, once the 5000 ms delay has
     * passed, so the observer gets one value per round. An error is not repeated and ends the
     * stream.
     */
    override fun pollLiveHot(
        observer: Observer<BaseEntity<String>>,
        liveId: String
    ) {
        // Re-request the hot count every 5 seconds after each completion
        val observable = api.getLiveHot(liveId)
            .repeatWhen { t ->
                t.flatMap { Observable.just(1).delay(5000, TimeUnit.MILLISECONDS) }
            }
        subscribeOnScheduler(observer, observable)
    }

    /**
     * Created from NetManager on first use, which is the first pollLiveHot call.
     */
    override val api: OnlineApiService by lazy { NetManager.instance.create(OnlineApiService::class.java) }
}
