/*
 * Serves the small-video details screen: it loads video details, comments, replies and saved
 * drafts, and sends likes, follows, comments and comment deletions. Each method builds one
 * Observable from CollegeApi or DraftDBManager and subscribes the caller's Observer to it. Posting
 * a comment chains a draft deletion after a successful post. The like, thumb and follow methods
 * pick one of two endpoints by their boolean flag. The list loaders copy the server page into a
 * fresh BaseListBeen.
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

class SmallVideoDetailsModelImpl : BaseModelImpl<CollegeApi>(),VideoDetailsContract.Model{

    /**
     * Created on first access through NetManager and reused by every request method below.
     */
    override val api: CollegeApi by lazy { NetManager.getInstance().create(CollegeApi::class.java) }

    /**
     * Reads the draft on the io scheduler and delivers it on the Android main thread, so the
     * observer can touch views directly.
     */
    override fun loadDraft(observer: Observer<DraftBeen>, draftId: String) {
        DraftDBManager.getInstance(GlobalApplication.getContext())
            .getDraft(draftId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun submitComment(observer: Observer<BaseEntity<Boolean>>,params: RQVideoCommentAllBeen, draftId: String) {
        // flatMap makes the observer wait until the draft step finishes whenever the post
        // succeeded.
        val observable=api.postSmallVideoComment(params.toSmallParams())
            .flatMap { resultForComment ->
                // A successful comment removes the saved draft
                if(resultForComment.result==true){
                    // The map swaps what the deletion emits for the comment response, so the
                    // observer still gets the server's answer.
                    DraftDBManager.getInstance(GlobalApplication.getContext()).deleteDraft(draftId).map {
                        resultForComment
                    }
                }else Observable.create<BaseEntity<Boolean>> {
                    it.onNext(resultForComment)
                    it.onComplete()
                }
            }
        subscribeOnScheduler(observer, observable)
    }

    override fun loadVideoDetails(observer: Observer<BaseEntity<VideoDetailsIm>>, videoId: String) {
        subscribeOnScheduler(observer, api.smallVideoDetails(videoId)
            .map {
                // Copies the code and message into an entity typed as VideoDetailsIm; a null
                // server result leaves result at its default.
                BaseEntity<VideoDetailsIm>().apply {
                    resCode=it.resCode
                    errMsg=it.errMsg
                    it.result?.let {re->
                        result=re
                    }
                }
            })
    }

    override fun updateLikeState(observer: Observer<BaseEntity<Boolean>>, videoId: String, like: Boolean) {
        // true calls the like endpoint and false calls the cancel endpoint; both return the same
        // BaseEntity<Boolean> shape.
        if(like){
            subscribeOnScheduler(observer, api.likeSmallVideo(videoId))
        }else{
            subscribeOnScheduler(observer, api.cancelLikeSmallVideo(videoId))
        }
    }

    override fun updateCommentThumbState(observer: Observer<BaseEntity<Boolean>>, commentId: String, like: Boolean) {
        if(like){
            subscribeOnScheduler(observer,api.likeSmallVideoComment(commentId))
        }else{
            subscribeOnScheduler(observer, api.cancelLikeSmallVideoComment(commentId))
        }
    }

    override fun updateFollowState(observer: Observer<BaseEntity<Any>>, userId: String, follow: Boolean) {
        if(follow){
            subscribeOnScheduler(observer,api.followUser(userId))
        }else{
            subscribeOnScheduler(observer,api.unfollowUser(userId))
        }
    }

    override fun loadComments(observer: Observer<BaseEntity<BaseListBeen<CommentItemIm>>>, videoId: String, page: Int) {
        // Requests the given page with a fixed page size of 20.
        subscribeOnScheduler(observer, api.smallVideoCommentList(videoId,page,20)
            .map {
                val result=BaseEntity<BaseListBeen<CommentItemIm>>().apply {
                    resCode=it.resCode
                    errMsg=it.errMsg
                }
                // The page object is attached even when the server result is null, so the observer
                // receives a default BaseListBeen rather than a null result.
                val data= BaseListBeen<CommentItemIm>()
                it.result?.let {re->
                    data.current=re.current
                    data.size=re.size
                    data.total=re.total
                    data.pages=re.pages
                    // Records are appended one at a time into the new page's records.
                    re.records.forEach {rd->
                        data.records += rd
                    }
                }
                result.result=data
                result
            })
    }

    override fun loadReplies(observer: Observer<BaseEntity<BaseListBeen<CommentItemIm.ReplyItemIm>>>, commentId: String, page: Int) {
        subscribeOnScheduler(observer, api.smallVideoReplyList(commentId,page,20)
            .map {
                BaseEntity<BaseListBeen<CommentItemIm.ReplyItemIm>>().apply {
                    resCode=it.resCode
                    errMsg=it.errMsg
                    // Same copy as loadComments, also with a page size of 20.
                    val data= BaseListBeen<CommentItemIm.ReplyItemIm>()
                    it.result?.let {re->
                        data.total=re.total
                        data.size=re.size
                        data.current=re.current
                        data.pages=re.pages
                        re.records.forEach {rt->
                            data.records += rt
                        }
                    }
                    result=data
                }
            })
    }

    /**
     * The server response reaches the observer unchanged, with no mapping.
     */
    override fun deleteComment(observer: Observer<BaseEntity<Boolean>>, commentId: String) {
        subscribeOnScheduler(observer,api.deleteSmallVideoComment(commentId))
    }
}
