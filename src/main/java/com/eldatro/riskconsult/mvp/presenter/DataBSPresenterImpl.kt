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
     * Despite the name, this calls unlikeReply, while dislikeAnswer calls likeReply; the view
     * callbacks follow the presenter method, not the model call.
     */
    override fun likeAnswer(thumb: RqThumb, position: Int) {
        model.unlikeReply(object : CommonObserver<Any>(){

            override fun onError(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: Any) {
                view.onLikeSuccess(position)
            }

        }, thumb)
    }

    override fun loadAnswerReplies(questionId: String, answerId: String, page: Int) {
        model.loadAnswerReplies(object :CommonObserver<BaseListBeen<AnswerReplayBeen2>>(){
            // Reply-load errors reach no view callback, unlike the like, dislike and comment
            // calls, which report them through showError.
            override fun onError(message: String?) {}

            override fun onSuccess(t: BaseListBeen<AnswerReplayBeen2>) {
                view.showReplies(t.records)
            }

        }, questionId, answerId, page)
    }

    /**
     * onCommentPosted is called only on success; a failure goes to showError instead.
     */
    override fun postComment(comment: RqComment) {
        model.postComment(object : CommonObserver<Any>(){

            override fun onError(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: Any) {
                view.onCommentPosted()
            }

        }, comment)
    }

    /**
     * The id is passed to deleteAnswer, and the view receives the server's boolean together with
     * the caller's isFavorite flag unchanged.
     */
    override fun updateFavorite(id: String, isFavorite: Boolean) {
        model.deleteAnswer(object :CommonObserver<Boolean>(){
            override fun onError(message: String?) {}

            override fun onSuccess(t: Boolean) {
                view.updateFavoriteState(t, isFavorite)
            }

        }, id)
    }

    override fun dislikeAnswer(thumb: RqThumb, position: Int) {
        model.likeReply(object : CommonObserver<Any>(){

            override fun onError(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: Any) {
                view.onDislikeSuccess(position)
            }
        }, thumb)
    }

}
