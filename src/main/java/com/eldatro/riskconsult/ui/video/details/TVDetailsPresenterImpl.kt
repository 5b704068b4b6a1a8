/*
 * Connects the video details screen to its model: each presenter method starts one model request
 * and passes in an observer that turns the result into a call on the view. The requests load
 * details, comments and replies, submit comments, replies and thumbs, change favorites and
 * follows, and report play and learning data. Arguments go straight to the model, while values
 * such as commentBeen, position and type stay captured in the observer until the result returns.
 * Errors reach showError only for favorites, submissions and thumbs.
 */
package com.eldatro.riskconsult.ui.video.details

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_sqlite.video.VideoInfoBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.TVDetailsBeen
import com.eldatro.riskconsult.entity.request.LearDataBeen
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The view passed here goes to BasePresenterImpl, and every observer below reaches it through the
 * inherited view property.
 */
class TVDetailsPresenterImpl(
    view: TVDetailsContract.View
): BasePresenterImpl<TVDetailsContract.View, TVDetailsContract.Model>(view),
    TVDetailsContract.Presenter {

    private inner class VideoPlayTimeObserver protected constructor(): CommonObserver<Boolean>() {
        override fun onSuccess(o: Boolean) {
            handleResult(o)
        }

        fun handleResult(boolean: Boolean){

        }

        override fun onFailure(msg: String?) {

        }
    }

    /**
     * The model is built on the first model call and shared by every request after that.
     */
    private val mModel by lazy { TVDetailsModelImpl() }

    /**
     * Unlike the other requests, this passes a plain RxJava Observer rather than a CommonObserver,
     * so onSubscribe, onNext, onError and onComplete all have to be implemented; the Boolean
     * result is not sent to the view.
     */
    override fun reportPlayInfo(been: VideoInfoBeen) {
        model.saveVideoInfo(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            // With a plain Observer, onNext runs once for each Boolean the model emits, not once
            // per request.
            override fun onNext(o: Boolean) {
                handleResult(o)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

            private fun handleResult(boolean: Boolean?){

            }
        },been)
    }

    /**
     * uploadLearnData takes the observer first and the data second, the same order as every other
     * model call here; nothing on the view changes on success or failure.
     */
    override fun saveLearnData(been: LearDataBeen) {
        model.uploadLearnData(object : CommonObserver<Boolean>() {
            override fun onSuccess(o: Boolean) {
                handleResult(o)
            }

            private fun handleResult(boolean: Boolean?){

            }

            override fun onFailure(msg: String?) {

            }
        },been)
    }

    /**
     * The server's Boolean goes to showCommentDeleted unchanged, so a false result still reaches
     * the view and the view decides what it means.
     */
    override fun deleteComment(id: String) {
        model.deleteComment(object : CommonObserver<Boolean>(){
            override fun onSuccess(o: Boolean) {
                handleResult(o)
            }

            fun handleResult(boolean: Boolean){
                view.showCommentDeleted(boolean)
            }

            override fun onFailure(msg: String?) {

            }
        },id)
    }

    /**
     * userId may be null and is handed to followUser as is; the response body is ignored and only
     * success leads to showFollowSuccess.
     */
    override fun follow(userId: String?) {
        model.followUser(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showFollowSuccess()
            }

            override fun onFailure(msg: String?) {

            }
        },userId)
    }

    override fun addFavorite(id: String) {
        model.addFavorite(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showCollectSuccess()
            }

            // The failure message, which may be null, goes to the view's showError.
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },id)
    }

    override fun removeFavorite(id: String) {
        model.removeFavorite(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showCancelCollectSuccess()
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },id)
    }

    /**
     * secondaryId may be null and is passed unchanged alongside indexId; the whole TVDetailsBeen
     * goes to showVideoDetails.
     */
    override fun loadDetails(indexId: String, secondaryId: String?) {
        model.loadVideoDetails(object : CommonObserver<TVDetailsBeen>() {
            override fun onSuccess(been: TVDetailsBeen) {
                view.showVideoDetails(been)
            }

            override fun onFailure(msg: String?) {

            }
        },indexId,secondaryId)
    }

    /**
     * Only the records of the returned page reach the view, and other BaseListBeen fields are
     * dropped; page is passed through unchanged, so the caller keeps track of which page comes
     * next.
     */
    override fun loadComments(indexId: String, page: Int) {
        model.loadComments(object : CommonObserver<BaseListBeen<CommentBeen>>() {
            override fun onSuccess(been: BaseListBeen<CommentBeen>) {
                view.showComments(been.records)
            }

            override fun onFailure(msg: String?) {

            }
        },indexId,page)
    }

    /**
     * commentBeen and position are never sent to the model; the observer captures them so
     * showReplies can attach the records to the right comment, e.g. loading page 2 of replies for
     * the comment at position 3 ends in showReplies(records, thatComment, 3).
     */
    override fun loadAnswerReplies(
        questionId: String,
        answerId: String,
        page: Int,
        commentBeen: CommentBeen,
        position: Int
    ) {
        model.loadReplies(object : CommonObserver<BaseListBeen<AnswerReplayBeen2>>() {
            override fun onSuccess(been: BaseListBeen<AnswerReplayBeen2>) {
                view.showReplies(been.records,commentBeen,position)
            }

            override fun onFailure(msg: String?) {

            }
        },questionId,answerId,page)
    }

    /**
     * The success body carries no data the presenter uses, so the view only learns that the reply
     * was accepted.
     */
    override fun submitReply(comment: RqComment) {
        model.submitReply(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showSubmitSuccess()
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },comment)
    }

    /**
     * A reply and a comment on the video both end in the same view call, showSubmitSuccess.
     */
    override fun submitComment(comment: RqComment) {
        model.submitComment(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showSubmitSuccess()
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },comment)
    }

    /**
     * Type and position are not sent with the request. They reach the view only after the server
     * accepts the thumb.
     */
    override fun submitThumb(thumb: RqThumb, type: Int, position: Int) {
        model.submitThumb(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showThumbSuccess(type,position)
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },thumb)
    }

    /**
     * As with submitThumb, type and position reach the view only on success.
     */
    override fun removeThumb(thumb: RqThumb, type: Int, position: Int) {
        model.cancelThumb(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showCancelThumbSuccess(type,position)
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },thumb)
    }

    /**
     * Mirrors follow: userId may be null, the body is ignored and only success leads to
     * showUnfollowSuccess.
     */
    override fun unfollow(userId: String?) {
        model.unfollowUser(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            fun handleResult(){
                view.showUnfollowSuccess()
            }

            override fun onFailure(msg: String?) {

            }
        },userId)
    }

    /**
     * Returns the lazy mModel under the contract type, so the first request from any method builds
     * the TVDetailsModelImpl and later requests reuse it.
     */
    override val model: TVDetailsContract.Model get() {
        return mModel
    }
}
