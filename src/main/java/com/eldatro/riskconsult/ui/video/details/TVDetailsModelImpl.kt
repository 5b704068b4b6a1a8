/*
 * Acts as the model layer for the video details screen. Most methods wrap one Api request and hand
 * it, with the caller's observer, to subscribeOnScheduler from BaseModelImpl. loadVideoDetails is
 * the only method that combines sources. When it is given a record id, it zips the local playback
 * record from LearVideoDBManager with the server's record and keeps the larger progress values. It
 * then zips that result with the details request and copies the merged progress into the details.
 * saveVideoInfo writes progress to the local database and schedules its own stream.
 */
package com.eldatro.riskconsult.ui.video.details

import android.text.TextUtils
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_sqlite.video.LearVideoDBManager
import com.dratetix.lib_sqlite.video.VideoInfoBeen
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.TVDetailsBeen
import com.eldatro.riskconsult.entity.commont.VideoPlayInfoBeen
import com.eldatro.riskconsult.entity.request.LearDataBeen
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlin.math.max

class TVDetailsModelImpl : BaseModelImpl<Api>(), TVDetailsContract.Model {

    /**
     * The Api is built on first access from the shared NetManager.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    private val dbManager by lazy {
        // The manager is given the application instance as its context, so it does not hold the
        // screen's context.
        LearVideoDBManager.getInstance(YSZKApp.instance)
    }

    override fun loadVideoDetails(
        observer: Observer<BaseEntity<TVDetailsBeen?>>,
        indexId: String, recordId: String?) {
        // A null or empty recordId skips the progress merge entirely, because TextUtils.isEmpty
        // also treats null as empty.
        if (recordId != null && !TextUtils.isEmpty(recordId)) {
            // zip waits for both the local and the server record and pairs them once. An error
            // from either source fails the whole details load.
            val infoObservable = Observable.zip(
                dbManager.getVideoInfo(indexId, recordId),
                api.getTvRecord(recordId, indexId),
                BiFunction<VideoInfoBeen, BaseEntity<VideoPlayInfoBeen?>, BaseEntity<VideoPlayInfoBeen?>> { localInfo, serverRecord ->
                    LogUtils.e("localInfo->$localInfo","TVDetailsModelImpl")
                    // info is the same object as serverRecord.result. Each field keeps the larger of the
                    // local and server values, and a null server value counts as 0. For example, a
                    // local position of 120 and a server curTime of "90" give "120". A non-numeric
                    // string makes toLong throw, which fails the stream.
                    val info = serverRecord.result
                    serverRecord.result?.apply {
                        curTime = (
                                max(localInfo.playPosition.toLong(), (info?.curTime ?: "0").toLong())
                                ).toString()
                    }
                    // This block reads info.maxTime after curTime was already replaced above. The
                    // two fields are independent, so the order does not matter. If result is null,
                    // both blocks do nothing and the record passes through unchanged.
                    serverRecord.result?.apply {
                        maxTime = (
                                max(localInfo.maxValue.toLong(), (info?.maxTime ?: "0").toLong())
                                ).toString()
                    }
                    serverRecord
                }
            )
            // The details request and the merged record run together, and the details are emitted
            // only after both have arrived.
            val detailsObservable = Observable.zip(api.getTvDetail(indexId), infoObservable,
                BiFunction<BaseEntity<TVDetailsBeen?>, BaseEntity<VideoPlayInfoBeen?>, BaseEntity<TVDetailsBeen?>> { details, record ->
                    details.result?.maxValue = record.result?.maxTime?.toLong()?:0
                    details.result?.lastPosition = record.result?.curTime?.toLong()?:0
                    details
                }
            )
            subscribeOnScheduler(observer, detailsObservable)
        } else {
            // Without a record id, the details are returned as the server sent them, with no local
            // progress applied.
            subscribeOnScheduler(observer, api.getTvDetail(indexId))
        }
    }

    override fun deleteComment(
        observer: Observer<BaseEntity<Boolean?>>,
        commentId: String
    ) {
        subscribeOnScheduler(observer, api.deleteComment(commentId))
    }

    override fun addFavorite(observer: Observer<BaseEntity<Any?>>, id: String) {
        subscribeOnScheduler(observer, api.collectResource(id))
    }

    override fun removeFavorite(observer: Observer<BaseEntity<Any?>>, id: String) {
        subscribeOnScheduler(observer, api.cancelCollectResource(id))
    }

    override fun followUser(
        observer: Observer<BaseEntity<Any?>>,
        userId: String?
    ) {
        // userId may be null and is forwarded unchanged.
        subscribeOnScheduler(observer, api.followUser(userId))
    }

    override fun unfollowUser(
        observer: Observer<BaseEntity<Any?>>,
        userId: String?
    ) {
        subscribeOnScheduler(observer, api.unfollowUser(userId))
    }

    override fun uploadLearnData(
        observer: Observer<BaseEntity<Boolean?>>,
        params: LearDataBeen
    ) {
        subscribeOnScheduler(observer, api.submitStudyData(params))
    }

    override fun saveVideoInfo(observer: Observer<Boolean>, params: VideoInfoBeen) {
        // The save runs on Schedulers.io(), and the Boolean is delivered on the Android main
        // thread.
        dbManager.save(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }


    override fun loadComments(
        observer: Observer<BaseEntity<BaseListBeen<CommentBeen>?>>,
        indexId: String,
        pageNum:Int
    ) {
        // Comments are fetched 20 per page, and pageNum is passed to the server as given.
        subscribeOnScheduler(
            observer = observer,
            observable = api.commentPage(indexId, pageNum, 20),
        )
    }

    override fun loadReplies(
        observer: Observer<BaseEntity<BaseListBeen<AnswerReplayBeen2>?>>,
        questionId: String,
        answerId: String,
        pageNum:Int
    ) {
        // Replies are scoped by both questionId and answerId and are also fetched 20 per page.
        subscribeOnScheduler(
            observer = observer,
            observable = api.replyPage(questionId, answerId, pageNum, 20)
        )
    }

    override fun cancelThumb(
        observer: Observer<BaseEntity<Any?>>,
        body: RqThumb
    ) {
        // cancelThumb and submitThumb take the same RqThumb body but call different endpoints.
        subscribeOnScheduler(observer, api.cancelThumb(body))
    }

    override fun submitThumb(
        observer: Observer<BaseEntity<Any?>>,
        body: RqThumb
    ) {
        subscribeOnScheduler(observer, api.thumbResource(body))
    }


    override fun submitComment(
        observer: Observer<BaseEntity<Any?>>,
        data: RqComment
    ) {
        // A top-level comment goes to commentComment, while submitReply sends the same RqComment
        // type to replyComment.
        subscribeOnScheduler(observer, api.commentComment(data))
    }

    override fun submitReply(
        observer: Observer<BaseEntity<Any?>>,
        data: RqComment
    ) {
        subscribeOnScheduler(observer, api.replyComment(data))
    }
}
