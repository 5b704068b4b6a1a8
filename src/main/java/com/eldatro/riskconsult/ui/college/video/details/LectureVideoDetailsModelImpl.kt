/*
 * Serves the lecture video details screen by starting Rx requests and delivering each one to the
 * caller's observer. Network calls go through CollegeApi and are handed to subscribeOnScheduler
 * from BaseModelImpl. loadDraft reads the local draft store itself, subscribing on the io
 * scheduler and observing on the main thread. submitComment posts the comment and then removes the
 * draft only on success. The two paged loads ask for 20 items per page and copy each response into
 * a newly built BaseListBeen.
 */
package com.eldatro.riskconsult.ui.college.video.details

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.ui.college.entity.RQVideoCommentAllBeen
import com.eldatro.riskconsult.ui.college.video.VideoDetailsIm
import com.eldatro.riskconsult.widget.input.db.DraftDBManager
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LectureVideoDetailsModelImpl : BaseModelImpl<CollegeApi>(), VideoDetailsContract.Model {
    /**
     * The Retrofit-style service is created from NetManager on first access and then reused by
     * every call in this class.
     */
    override val api: CollegeApi by lazy { NetManager.getInstance().create(CollegeApi::class.java) }
    override fun loadDraft(observer: Observer<DraftBeen>, draftId: String) {
        DraftDBManager.getInstance(GlobalApplication.context).getDraft(draftId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun deleteComment(observer: Observer<BaseEntity<Boolean>>, commentId: String) {
        subscribeOnScheduler(observer, api.deleteLectureComment(commentId))
    }

    override fun submitComment(
        observer: Observer<BaseEntity<Boolean>>,
        params: RQVideoCommentAllBeen,
        draftId: String
    ) {
        // Both flatMap branches emit the post's own response, so the observer always receives the
        // comment result and never the draft deletion's result. A false or null result skips
        // deletion and passes the response through unchanged.
        api.postLectureComment(params.toLectureParams())
            .flatMap { resultForComment: BaseEntity<Boolean> ->
                // Drop the saved draft only after the comment was accepted
                if (resultForComment.result == true) {
                    DraftDBManager.getInstance(GlobalApplication.context)
                        .deleteDraft(draftId).map { resultForComment }
                } else Observable.create<BaseEntity<Boolean>> { emitter ->
                        emitter.onNext(resultForComment)
                        emitter.onComplete()
                    }
            }.apply { subscribeOnScheduler(observer, this) }
    }

    override fun loadVideoDetails(
        observer: Observer<BaseEntity<VideoDetailsIm>>,
        videoId: String
    ) {
        // The response is copied into a new BaseEntity typed to VideoDetailsIm, and result is only
        // assigned when present, so a missing result leaves the new entity's default.
        api.getLectureVideoDetails(videoId).map { entity ->
            BaseEntity<VideoDetailsIm>().apply {
                resCode = entity.resCode
                errMsg = entity.errMsg
                entity.result?.let { this.result = it }
            }
        }.apply { subscribeOnScheduler(observer, this) }
    }

    override fun updateLikeState(
        observer: Observer<BaseEntity<Boolean>>,
        videoId: String,
        like: Boolean
    ) {
        // The like flag picks between two endpoints rather than sending the flag. The comment
        // thumb and follow methods below work the same way.
        if (like) {
            subscribeOnScheduler(observer, api.thumbLectureVideo(videoId))
        } else {
            subscribeOnScheduler(observer, api.unthumbLectureVideo(videoId))
        }
    }

    override fun updateCommentThumbState(
        observer: Observer<BaseEntity<Boolean>>,
        commentId: String,
        thumb: Boolean
    ) {
        if (thumb) {
            subscribeOnScheduler(observer, api.thumbLectureComment(commentId))
        } else {
            subscribeOnScheduler(observer, api.unthumbLectureComment(commentId))
        }
    }

    override fun updateFollowState(
        observer: Observer<BaseEntity<Any>>,
        userId: String,
        follow: Boolean
    ) {
        if (follow) {
            subscribeOnScheduler(observer, api.followUser(userId))
        } else {
            subscribeOnScheduler(observer, api.unfollowUser(userId))
        }
    }

    override fun loadComments(
        observer: Observer<BaseEntity<BaseListBeen<CommentItemIm>>>,
        videoId: String,
        page: Int
    ) {
        // The page number passes through unchanged with a fixed size of 20. If the response has no
        // result, the observer still gets a non-null, empty BaseListBeen whose paging fields keep
        // their defaults.
        api.getLectureCommentPage(videoId, page, 20)
            .map { entity ->
                BaseEntity<BaseListBeen<CommentItemIm>>().apply {
                    resCode = entity.resCode
                    errMsg = entity.errMsg
                    result = BaseListBeen<CommentItemIm>().apply {
                        entity.result?.let {
                            this.current = it.current//页码
                            this.size = it.size//每页显示条数
                            this.total = it.total//记录数
                            this.pages = it.pages//总页数
                            // Records are appended one at a time onto the new list's own records,
                            // not assigned from the response list.
                            it.records.forEach { oldItem ->
                                this@apply.records += oldItem
                            }
                        }
                    }
                }
            }.apply { subscribeOnScheduler(observer, this) }
    }

    override fun loadReplies(
        observer: Observer<BaseEntity<BaseListBeen<CommentItemIm.ReplyItemIm>>>,
        commentId: String,
        page: Int
    ) {
        // Replies use the same copy as comments: the same page size of 20, an empty non-null list
        // when result is missing, and records appended one at a time.
        api.getLectureCommentReplayPage(commentId, page, 20)
            .map { entity ->
                BaseEntity<BaseListBeen<CommentItemIm.ReplyItemIm>>().apply {
                    resCode = entity.resCode
                    errMsg = entity.errMsg
                    result = BaseListBeen<CommentItemIm.ReplyItemIm>().apply {
                        entity.result?.let {
                            this.total = it.total//记录数
                            this.size = it.size//每页显示条数
                            this.current = it.current//当前页
                            this.pages = it.pages//总页数
                            it.records.forEach { oldItem ->
                                this@apply.records += oldItem
                            }
                        }
                    }
                }
            }.apply { subscribeOnScheduler(observer, this) }
    }
}
