/*
 * Fetches the replay screen's data by passing an OnlineApiService request and the caller's
 * observer to subscribeOnScheduler. fetchReplayDetails chains two requests: it asks for the
 * columns only after the details succeed, then merges them into the details result, so the
 * observer gets one combined entity.
 */
package com.eldatro.riskconsult.ui.online.replay.details

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.ReplayDetailsBeen
import io.reactivex.Observable
import io.reactivex.Observer

class ReplayPlayModelImpl : BaseModelImpl<OnlineApiService>(),ReplayPlayContract.Model {

    /**
     * Created through NetManager on first use, then shared by every request of this model.
     */
    override val api by lazy { NetManager.instance.create(OnlineApiService::class.java) }

    override fun follow(observer: Observer<BaseEntity<Boolean>>, userId: String) {
        subscribeOnScheduler(observer, api.followUser(userId))
    }

    override fun fetchReplayDetails(
        observer: Observer<BaseEntity<ReplayDetailsBeen>>,
        replayId: String
    ) {
        // 详情请求成功后再拉取栏目列表，并合并进详情结果
        subscribeOnScheduler(
            observer, api.getReplayDetails(replayId)
                .flatMap { replayDetailsEntity ->
                    if (replayDetailsEntity.resCode == "0x200") {
                        // Only a details response with resCode "0x200" leads to the column
                        // request, made for the same replayId.
                        return@flatMap api.getLiveColumns(replayId).map { columnListEntity ->
                            return@map if (columnListEntity.resCode == "0x200") {
                                if (columnListEntity.result != null) {
                                    // Columns are appended to the details' own columnList; if that
                                    // list or the details result is null, nothing is added and the
                                    // details still go out.
                                    replayDetailsEntity.result?.columnList?.addAll(columnListEntity.result!!)
                                }
                                replayDetailsEntity
                            } else {
                                // A failed column request drops the details, and the observer gets
                                // an empty entity carrying only the column call's errMsg and
                                // resCode.
                                BaseEntity<ReplayDetailsBeen>().apply {
                                    errMsg = columnListEntity.errMsg
                                    resCode = columnListEntity.resCode
                                }
                            }
                        }
                    } else {
                        // A failed details response is emitted once as it is and the stream
                        // completes, so no column request is made.
                        return@flatMap Observable.create<BaseEntity<ReplayDetailsBeen>> { subscriber ->
                            subscriber.onNext(replayDetailsEntity)
                            subscriber.onComplete()
                        }
                    }
                }
        )
    }

    override fun startStudy(observer: Observer<BaseEntity<Boolean>>, liveId: String) {
        subscribeOnScheduler(observer, api.startStudy(liveId))
    }

    override fun unfollow(observer: Observer<BaseEntity<Boolean>>, userId: String) {
        subscribeOnScheduler(observer, api.unfollowUser(userId))
    }
}
