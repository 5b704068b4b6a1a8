/*
 * Fetches time-axis pages of live sessions and tags each record with its list: 100 for upcoming
 * (first argument 0) and 200 for past (first argument 1). Past records are also reversed in place,
 * both in paged loads and in the first load. Each load changes the response it receives and passes
 * that same object on through subscribeOnScheduler to the caller's observer.
 */
package com.eldatro.riskconsult.ui.online.alllive

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.AllLiveBeen
import com.eldatro.riskconsult.ui.online.entity.AllLiveFirstBeen
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.BiFunction
import java.util.Collections

class AllLiveModelImpl : BaseModelImpl<OnlineApiService>(),
    AllLiveContract.Model{

    override val api by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    override fun loadLiveList(observer: Observer<BaseEntity<LiveListBeen<AllLiveBeen>>>, current: Int, size: Int) {
        // The caller's size goes in the third argument, the slot the first load fills with 0,
        // while the fourth is fixed at 10.
        api.getTimeAxisPage(1, current, size, 10)
            .map {
                // A missing result or record list skips the tagging and reversal, and the entity
                // is still emitted as received.
                it.result?.records?.run {
                    forEach { item ->
                        item.type = 200
                    }
                    // The received list is reversed in place rather than copied, so for example
                    // records [a, b, c] are emitted as [c, b, a].
                    Collections.reverse(this)
                }
                it
            }
            .run { subscribeOnScheduler(observer, this) }
    }

    override fun loadAllLiveList(observer: Observer<BaseEntity<LiveListBeen<AllLiveBeen>>>, current: Int, size: Int) {
        api.getTimeAxisPage(0, current, size, 10)
            .map {
                it.result?.records?.run {
                    forEach { item ->
                        item.type = 100
                    }
                }
                it
            }
            .run { subscribeOnScheduler(observer, this) }
    }

    /**
     * zip emits only after both requests succeed, and an error in either fails the whole load.
     * Both requests ask for page 1 (nothing shown yet, so rmSize 0) of 10.
     */
    override fun loadAllLiveFirst(observer: Observer<BaseEntity<AllLiveFirstBeen>>) {
        // upcoming (0) and past (1) lists are loaded together and merged
        Observable.zip(
            api.getTimeAxisPage(0, 1, 0, 10),
            api.getTimeAxisPage(1, 1, 0, 10),
            BiFunction<BaseEntity<LiveListBeen<AllLiveBeen>>, BaseEntity<LiveListBeen<AllLiveBeen>>, BaseEntity<AllLiveFirstBeen>>{
                futureEntity, pastEntity ->
                BaseEntity<AllLiveFirstBeen>().apply {
                    result = AllLiveFirstBeen().apply {
                        // When a response has no result, current falls back to 1 and size to 0,
                        // which matches an empty first page.
                        futureData.current = futureEntity.result?.run { current } ?: 1
                        futureData.size = futureEntity.result?.run { size } ?: 0
                        pastDataData.current = pastEntity.result?.run { current } ?: 1
                        pastDataData.size = pastEntity.result?.run { size } ?: 0
                        // Past records get the same tag and reversal as in loadLiveList, so the first
                        // page and later pages line up.
                        pastEntity.result?.records?.run {
                            forEach {
                                it.type = 200
                            }
                            Collections.reverse(this)
                            pastDataData.records.addAll(this)
                        }
                        futureEntity.result?.records?.run {
                            forEach {
                                it.type = 100
                            }
                            if(isNotEmpty()) futureData.records.addAll(this)
                        }
                    }
                    // The merged entity carries only the future response's code and message; the
                    // past response's status is not consulted.
                    resCode = futureEntity.resCode
                    errMsg = futureEntity.errMsg
                }
            }
        ).run { subscribeOnScheduler(observer, this) }
    }
}
