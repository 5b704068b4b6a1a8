/*
 * Drives a comment page: each public method passes a fresh CommonObserver into one call on the
 * model, and the observer turns the model's result into a single view callback. The thumb methods
 * capture the caller's CommentBeen and position in the observer and hand them back unchanged on
 * success, so the view can update that row. Failures of thumb and submit calls go to
 * view.showError, but a failed delete gives the view no callback. The two inner observers are
 * built with two false arguments; the one for comment pages passes on the fetched records, and the
 * one for replies reports success the same way submitComment does.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.RichTextCommentPageContract
import com.eldatro.riskconsult.mvp.model.RichTextCommentPageModelImpl

class RichTextCommentPagePresenterImpl(view: RichTextCommentPageContract.View)
    : BasePresenterImpl<RichTextCommentPageContract.View, RichTextCommentPageContract.Model>(view)
    , RichTextCommentPageContract.Presenter {
    /**
     * Built on first access and then shared by every request this presenter makes.
     */
    override val model: RichTextCommentPageContract.Model by lazy { RichTextCommentPageModelImpl() }

    fun deleteComment(id: String) {
        // The server's Boolean goes to the view as is, so the view decides what a false result
        // means; on failure nothing is reported.
        model.deleteComment(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.onDeleteResult(t)
            }

            override fun onFailure(msg: String?) {}
        }, id)
    }

    fun addThumb(
        thumb: RqThumb,
        currentData: CommentBeen,
        position: Int
    ) {
        // The response body is ignored and only success matters; the CommentBeen and position the
        // caller gave are what the view receives.
        model.submitThumb(object : CommonObserver<Any>() {
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(t: Any) {
                view.onThumbAdded(currentData, position)
            }
        }, thumb)
    }

    fun cancelThumb(
        thumb: RqThumb,
        currentData: CommentBeen,
        position: Int
    ) {
        // Mirrors addThumb but calls the model's cancel endpoint and reports through
        // onThumbCancelled with the same captured row data.
        model.cancelThumb(object : CommonObserver<Any>() {
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(t: Any) {
                view.onThumbCancelled(currentData, position)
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
     * Inner so it can reach view. Callers pass it to the model themselves, since no method here
     * creates one.
     */
    inner class CommentPageObserver : CommonObserver<BaseListBeen<CommentBeen>>(false, false) {
        override fun onFailure(msg: String?) {
            // A failed page load is only logged and the view is not told.
            LogUtils.i("TVDetailsPresenterImpl", "onFail->$msg")
        }

        override fun onSuccess(t: BaseListBeen<CommentBeen>) {
            // Only the records list of the paged response reaches the view; the other fields of
            // BaseListBeen are dropped.
            view.showComments(t.records)
        }
    }

    inner class CommentReplyObserver : CommonObserver<Any>(false, false) {
        override fun onFailure(msg: String?) {
            view.showError(msg)
        }

        override fun onSuccess(t: Any) {
            view.showCommentSuccess()
        }
    }
}
