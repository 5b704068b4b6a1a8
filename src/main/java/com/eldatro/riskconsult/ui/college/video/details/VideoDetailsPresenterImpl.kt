/*
 * Connects the video details screen to a model chosen by tag. Each public method starts one model
 * request and passes in an anonymous observer, which forwards a successful result to one matching
 * view method. Control goes from the view to the presenter, then the model, then the observer, and
 * back to the view; nothing is cached between calls. Every failure callback is empty, so after an
 * error the view hears nothing and keeps its previous state. Extra arguments such as position or
 * the requested thumb state are captured by the observer and echoed back, so the view can tell
 * which row or toggle a result belongs to.
 */
package com.eldatro.riskconsult.ui.college.video.details

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.ui.college.entity.RQVideoCommentAllBeen
import com.eldatro.riskconsult.ui.college.video.VideoDetailsIm
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class VideoDetailsPresenterImpl constructor(
        view: VideoDetailsContract.View,
        private val tag: Int
) : BasePresenterImpl<VideoDetailsContract.View, VideoDetailsContract.Model>(view), VideoDetailsContract.Presenter{

    /**
     * Built once, on first use; tag 9999 selects the small-video model, any other tag the lecture
     * model.
     */
    override val model: VideoDetailsContract.Model by lazy {
            if (tag == 9999) SmallVideoDetailsModelImpl() else LectureVideoDetailsModelImpl() }

    //加载草稿箱
    override fun loadDraft(draftId: String) {
        // A plain Observer is used here instead of CommonObserver, so the subscription is
        // registered through addDisposable by hand; completion and errors leave the view
        // untouched.
        model.loadDraft(object : Observer<DraftBeen>{
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(been: DraftBeen) {
                view.showDraft(been)
            }

            override fun onError(e: Throwable) {}
        }, draftId)
    }

    //加载视频详情
    override fun loadVideoDetails(videoId: String) {
        model.loadVideoDetails(object : CommonObserver<VideoDetailsIm>(){
            override fun onSuccess(im: VideoDetailsIm) {
                view.showVideoDetails(im)
            }

            override fun onFailure(message: String?) {}
        }, videoId)
    }

    /**
     * Deletes a comment (position 0) or a reply (position 1) and reports through showDeleteResult.
     */
    override fun deleteComment(commentId: String, position: Int) {
        // position is never sent to the model; it only travels with the observer so
        // showDeleteResult can tell which list the deletion came from.
        model.deleteComment(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.showDeleteResult(result, position)
            }

            override fun onFailure(message: String?) {}
        }, commentId)
    }

    //分页加载留言
    override fun loadComments(videoId: String, page: Int) {
        // The presenter keeps no paging state; the caller supplies page on every call, and each
        // response is handed to showComments on its own.
        model.loadComments(object : CommonObserver<BaseListBeen<CommentItemIm>>(){
            override fun onSuccess(been: BaseListBeen<CommentItemIm>) {
                view.showComments(been)
            }

            override fun onFailure(message: String?) {}
        }, videoId, page)
    }

    //分页加载回复列表
    override fun loadReplies(commentId: String, page: Int) {
        model.loadReplies(object : CommonObserver<BaseListBeen<CommentItemIm.ReplyItemIm>>(){
            override fun onSuccess(been: BaseListBeen<CommentItemIm.ReplyItemIm>) {
                view.showReplies(been)
            }

            override fun onFailure(message: String?) {}
        }, commentId, page)
    }

    //赞评论
    override fun praiseComment(commentId: String, thumbed: Boolean) {
        // thumbed is the comment's current thumb state (true: the tap takes the thumb back), so the
        // model is asked for the opposite; the view gets thumbed back to know which way it went.
        model.updateCommentThumbState(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.setCommentThumbState(result, thumbed)
            }

            override fun onFailure(message: String?) {}
        }, commentId, !thumbed)
    }

    //关注用户
    override fun followUser(userId: String, isFollowed: Boolean) {
        // The view is given the requested isFollowed value, not anything read from the response,
        // so after a successful request the state shown is the one asked for.
        model.updateFollowState(object : CommonObserver<Any>(){
            override fun onSuccess(result: Any) {
                view.setFollowState(isFollowed)
            }

            override fun onFailure(message: String?) {}
        }, userId, isFollowed)
    }

    //点赞视频
    override fun thumbVideo(videoId: String, thumb: Boolean) {
        // Unlike praiseComment, thumb is passed to the model unchanged, so here the caller gives
        // the desired state rather than the current one.
        model.updateLikeState(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.setVideoThumbState(result, thumb)
            }

            override fun onFailure(message: String?) {}
        }, videoId, thumb)
    }

    //发布留言
    override fun sendComment(params: RQVideoCommentAllBeen, draftId: String, position: Int) {
        // draftId goes to the model together with the comment, while position stays with the
        // observer and comes back in showSendResult.
        model.submitComment(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.showSendResult(result, position)
            }

            override fun onFailure(message: String?) {}
        }, params, draftId)
    }
}
