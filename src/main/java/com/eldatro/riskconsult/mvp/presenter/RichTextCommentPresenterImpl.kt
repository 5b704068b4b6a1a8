/*
 * Backs a reply thread under one comment: each method sends one request through the lazily built
 * model and maps its result to one view callback. Thumb up and thumb cancel report only the row
 * position, so the view must find the row itself. Delete forwards the server's Boolean with the
 * caller's isHead flag. Reply pages are fetched by index id, comment id and page number, and only
 * their records are shown. Thumb and submit failures reach view.showError, while delete and
 * reply-load failures are silent.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.RichTextCommentContract
import com.eldatro.riskconsult.mvp.model.RichTextCommentModelImpl

class RichTextCommentPresenterImpl(view: RichTextCommentContract.View)
    : BasePresenterImpl<RichTextCommentContract.View, RichTextCommentContract.Model>(view)
    , RichTextCommentContract.Presenter {
    /**
     * Created on first use and reused by every request after that.
     */
    override val model: RichTextCommentContract.Model by lazy { RichTextCommentModelImpl() }

    /**
     * Only the position comes back to the view on success; the response body is not read.
     */
    fun addThumb(thumb: RqThumb, position: Int) {
        model.submitThumb(object : CommonObserver<Any>() {
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(t: Any) {
                view.onThumbUpSuccess(position)
            }
        }, thumb)
    }

    fun deleteComment(id: String, isHead: Boolean) {
        // The server's boolean is passed along with the caller's isHead flag, so the view sees
        // both.
        model.deleteComment(object :CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onDeleteResult(t, isHead)
            }

            // A failed delete gives the view no callback, so its state stays as it was before the
            // call.
            override fun onFailure(msg: String?) {}
        }, id)
    }

    fun loadReplies(indexId: String, commentId: String, page: Int) {
        // The page is passed to the model together with both ids.
        model.loadReplies(object : CommonObserver<BaseListBeen<AnswerReplayBeen2>>() {
            override fun onSuccess(t: BaseListBeen<AnswerReplayBeen2>) {
                // Only records are forwarded, so the view has to track which page it asked for in
                // order to request the next one.
                view.showReplies(t.records)
            }

            override fun onFailure(msg: String?) {}
        }, indexId, commentId, page)
    }

    /**
     * Cancelling is reported through onThumbDownSuccess with the same position the caller passed.
     */
    fun cancelThumb(thumb: RqThumb, position: Int) {
        model.cancelThumb(object : CommonObserver<Any>() {
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(t: Any) {
                view.onThumbDownSuccess(position)
            }
        }, thumb)
    }

    fun submitComment(comment: RqComment) {
        model.submitComment(object : CommonObserver<Any>() {
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(t: Any) {
                view.showCommentSuccess()
            }
        }, comment)
    }

    /**
     * Handles results exactly as submitComment does, but is constructed with two false arguments
     * and is left for callers to hand to the model.
     */
    inner class CommentReplyObserver : CommonObserver<Any>(false, false) {
        override fun onFailure(msg: String?) {
            view.showError(msg)
        }

        override fun onSuccess(t: Any) {
            view.showCommentSuccess()
        }
    }
}
