/*
 * Drives a reply-thread screen: it pages in the replies to an answer, posts comments, deletes
 * comments, and likes or unlikes single replies. Each action calls one model method with a
 * CommonObserver whose onSuccess forwards to a matching view callback. Failures of like, unlike
 * and comment reach showError, while failures when loading or deleting are dropped silently.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.DataBSContract
import com.eldatro.riskconsult.mvp.model.DataBSModelImpl

class DataBSPresenterImpl (view: DataBSContract.View) : BasePresenterImpl<DataBSContract.View, DataBSContract.Model>(view), DataBSContract.Presenter {

    override val model: DataBSContract.Model by lazy { DataBSModelImpl() }

    /**
     * Likes a reply (POST res/thumb); requestCancelThumb takes the like back (DELETE res/thumb).
     */
    override fun requestThumbUp(thumb: RqThumb, position: Int) {
        // The result body is ignored; success alone tells the view to mark the row at position as
        // liked.
        model.sendThumb(object : CommonObserver<Any>(){

            override fun onFailure(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: Any) {
                view.thumbUp(position)
            }

        }, thumb)
    }

    /**
     * Both ids and the page go to the model; only t.records reaches showAnswerReplies, so the view
     * never sees the paging fields.
     */
    override fun loadAnswerReplies(questionId: String, answerId: String, page: Int) {
        model.loadAnswerReplies(object :CommonObserver<BaseListBeen<AnswerReplayBeen2>>(){
            override fun onFailure(message: String?) {}

            override fun onSuccess(t: BaseListBeen<AnswerReplayBeen2>) {
                view.showAnswerReplies(t.records)
            }

        }, questionId, answerId, page)
    }

    /**
     * onCommentSuccess is called only on success; a failure goes to showError instead.
     */
    override fun submitComment(comment: RqComment) {
        model.sendComment(object : CommonObserver<Any>(){

            override fun onFailure(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: Any) {
                view.onCommentSuccess()
            }

        }, comment)
    }

    /**
     * The id is passed to model.deleteComment, and the view receives the server's boolean together with
     * the caller's isComment flag unchanged.
     */
    override fun deleteComment(id: String, isComment: Boolean) {
        model.deleteComment(object :CommonObserver<Boolean>(){
            override fun onFailure(message: String?) {}

            override fun onSuccess(t: Boolean) {
                view.deleteResult(t, isComment)
            }

        }, id)
    }

    /**
     * Mirrors requestThumbUp: the same RqThumb goes to model.cancelThumb, and position comes back
     * through the view's cancelThumb so that row's like can be cleared.
     */
    override fun requestCancelThumb(thumb: RqThumb, position: Int) {
        model.cancelThumb(object : CommonObserver<Any>(){

            override fun onFailure(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: Any) {
                view.cancelThumb(position)
            }
        }, thumb)
    }

}
