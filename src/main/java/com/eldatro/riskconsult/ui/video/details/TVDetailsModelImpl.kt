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

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    private val dbManager by lazy {
        LearVideoDBManager.getInstance(YSZKApp.instance)
    }

    override fun loadVideoDetails(
        observer: Observer<BaseEntity<TVDetailsBeen?>>,
        indexId: String, recordId: String?) {
        // Saved progress is merged in only when recordId is non-empty. Otherwise the plain detail
        // request is used.
        if (recordId != null && !TextUtils.isEmpty(recordId)) {
            // zip pairs the local record with the server record and emits once both arrive. If
            // either source errors, the whole request errors.
            val infoObservable = Observable.zip(
                dbManager.getVideoInfo(indexId, recordId),
                api.getTvRecord(recordId, indexId),
                BiFunction<VideoInfoBeen, BaseEntity<VideoPlayInfoBeen?>, BaseEntity<VideoPlayInfoBeen?>> { t1, t2 ->
                    LogUtils.e("t1->$t1","TVDetailsModelImpl")
                    // info is the same object as t2.result. Each field keeps the larger of the
                    // local and server values, and a null server value counts as 0. For example, a
                    // local position of 120 and a server curTime of "90" give "120". A non-numeric
                    // string makes toLong throw, which fails the stream.
                    val info = t2.result
                    t2.result?.apply {
                        curTime = (
                                max(t1.playPosition.toLong(), (info?.curTime ?: "0").toLong())
                                ).toString()
                    }
                    t2.result?.apply {
                        maxTime = (
                                max(t1.maxValue.toLong(), (info?.maxTime ?: "0").toLong())
                                ).toString()
                    }
                    t2
                }
            )
            // Copies the merged times onto the detail: maxTime goes to maxValue and curTime goes
            // to lastPosition, with 0 when the result or the time is missing.
            val t2 = Observable.zip(api.getTvDetail(indexId), infoObservable,
                BiFunction<BaseEntity<TVDetailsBeen?>, BaseEntity<VideoPlayInfoBeen?>, BaseEntity<TVDetailsBeen?>> { t1, t2 ->
                    t1.result?.maxValue = t2.result?.maxTime?.toLong()?:0
                    t1.result?.lastPosition = t2.result?.curTime?.toLong()?:0
                    t1
                }
            )
            subscribeOnScheduler(observer, t2)
        } else {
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
        subscribeOnScheduler(
            observer = observer,
            observable = api.replyPage(questionId, answerId, pageNum, 20)
        )
    }

    override fun cancelThumb(
        observer: Observer<BaseEntity<Any?>>,
        body: RqThumb
    ) {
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
        subscribeOnScheduler(observer, api.commentComment(data))
    }

    override fun submitReply(
        observer: Observer<BaseEntity<Any?>>,
        data: RqComment
    ) {
        subscribeOnScheduler(observer, api.replyComment(data))
    }
}
