package com.eldatro.riskconsult.ui.college.video.details

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.ui.college.entity.RQVideoCommentAllBeen
import com.eldatro.riskconsult.ui.college.video.VideoDetailsIm
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Presenter for the video detail screen; each request reports success to the view and drops
 * failures silently, so the view is never told when a call fails.
 */
class VideoDetailsPresenterImpl constructor(
        view: VideoDetailsContract.View,
        private val tag: Int
) : BasePresenterImpl<VideoDetailsContract.View, VideoDetailsContract.Model>(view), VideoDetailsContract.Presenter{

    /**
     * Returns a new model on every call, so each request below builds its own model; tag 9999
     * selects the small-video model, any other tag the lecture model.
     */
    override fun getModel(): VideoDetailsContract.Model =
            if (tag == 9999) SmallVideoDetailsModelImpl() else LectureVideoDetailsModelImpl()

    //加载草稿箱
    override fun loadDraft(draftId: String) {
        // Errors are swallowed here, so a draft that fails to load simply leaves the view
        // unchanged.
        getModel().loadDraft(object : Observer<DraftBeen>{
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                // Registering the subscription lets the base presenter dispose it, so a late reply
                // does not reach a view that is gone.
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
        getModel().loadVideoDetails(object : CommonObserver<VideoDetailsIm>(){
            override fun onSuccess(im: VideoDetailsIm) {
                view.showVideoDetails(im)
            }

            override fun onFail(message: String?) {}
        }, videoId)
    }

    /**
     * This calls the model's deleteComment and reports through setCommentDeleted, whatever the
     * method name says.
     */
    override fun likeComment(commentId: String, position: Int) {
        getModel().deleteComment(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.setCommentDeleted(result, position)
            }

            override fun onFail(message: String?) {}
        }, commentId)
    }

    //分页加载留言
    override fun loadComments(videoId: String, page: Int) {
        getModel().loadCommentList(object : CommonObserver<BaseListBeen<CommentItemIm>>(){
            override fun onSuccess(been: BaseListBeen<CommentItemIm>) {
                view.showComments(been)
            }

            override fun onFail(message: String?) {}
        }, videoId, page)
    }

    //分页加载回复列表
    override fun loadReplies(commentId: String, page: Int) {
        getModel().loadCommentReplies(object : CommonObserver<BaseListBeen<CommentItemIm.ReplyItemIm>>(){
            override fun onSuccess(been: BaseListBeen<CommentItemIm.ReplyItemIm>) {
                view.showReplies(been)
            }

            override fun onFail(message: String?) {}
        }, commentId, page)
    }

    //赞评论
    override fun praiseComment(commentId: String, praiseT: Boolean) {
        // The praiseT flag passed to the model is also handed back to the view with the result, so
        // the view knows which state was requested.
        getModel().likeComment(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.setCommentPraised(result, praiseT)
            }

            override fun onFail(message: String?) {}
        }, commentId, praiseT)
    }

    //关注用户
    override fun followUser(userId: String, isFollowed: Boolean) {
        getModel().followUser(object : CommonObserver<Any>(){
            override fun onSuccess(result: Any) {
                // The server reply is ignored; the view is given the requested isFollowed value as
                // soon as the call succeeds.
                view.setFollowed(isFollowed)
            }

            override fun onFail(message: String?) {}
        }, userId, isFollowed)
    }

    //收藏视频
    override fun collectVideo(videoId: String, likeK: Boolean) {
        getModel().likeVideo(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.setVideoCollected(result, likeK)
            }

            override fun onFail(message: String?) {}
        }, videoId, likeK)
    }

    //发布留言
    override fun sendComment(params: RQVideoCommentAllBeen, draftId: String, position: Int) {
        // The position is not sent to the model; it is only echoed to the view so it can update
        // that list row.
        getModel().postVideoComment(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.onCommentSent(result, position)
            }

            override fun onFail(message: String?) {}
        }, params, draftId)
    }
}
