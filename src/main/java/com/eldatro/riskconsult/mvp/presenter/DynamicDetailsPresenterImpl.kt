package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.entity.request.RqDynamicBody
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.DynamicDetailsContract
import com.eldatro.riskconsult.mvp.model.DynamicDetailsModelImpl

/**
 * Each method hands one request to mModel with an observer. Results go back to the view, and
 * failures go to view.showError or are dropped.
 */
class DynamicDetailsPresenterImpl(view:DynamicDetailsContract.View):
    BasePresenterImpl<DynamicDetailsContract.View,DynamicDetailsContract.Model>(view), DynamicDetailsContract.Presenter{

    /**
     * Built on first use and then reused for every request this presenter makes.
     */
    override val mModel: DynamicDetailsContract.Model by lazy { DynamicDetailsModelImpl()}

    override fun loadAnswers(talkId: String, page: Int) {
        mModel.loadDynamicAnswers(object :CommonObserver<BaseListBeen<AnswerBeen>>(){
            override fun onSuccess(t: BaseListBeen<AnswerBeen>) {
                // Only the records reach the view, so the paging fields of the response are
                // dropped. An empty page is still passed on.
                view.showAnswers(t.records)
            }

            // load failures are ignored
            override fun onError(s: String?) {}
        },talkId,page)
    }

    override fun deleteTalk(talkId: String) {
        mModel.deleteDynamic(object :CommonObserver<Any>(){
            override fun onError(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.onDeleteTalkSuccess()
            }
        },talkId)
    }

    override fun loadDynamic(talkId: String) {
        mModel.loadDynamicDetail(object :CommonObserver<DynamicBeen>(){
            override fun onSuccess(t: DynamicBeen) {
                // Overwritten with the id that was requested, so the view always gets the id it
                // asked for, whatever the response held.
                t.talkId=talkId
                view.showDynamic(t)
            }

            // load failures are ignored
            override fun onError(s: String?) {}
        },talkId)
    }

    override fun cancelTalk(talkId: String) {
        mModel.cancelDynamicLike(object :CommonObserver<Any>(){
            override fun onError(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.onCancelTalkSuccess()
            }
        },talkId)
    }

    override fun loadThumbState(id: String) {
        mModel.reportDynamic(object :CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.showThumbState(t)
            }

            override fun onError(s: String?) {
                // This failure shows a toast directly instead of calling view.showError, so the
                // view is never told it failed.
                ToastUtils.create().show(s)
            }
        },id)
    }

    /**
     * The position is never sent with the request. It is only handed back to onLikeSuccess so the
     * view can update that row.
     */
    override fun likeTalk(body: RqThumb, position: Int) {
        mModel.unlikeDynamic(object :CommonObserver<Any>(){
            override fun onError(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.onLikeSuccess(position)
            }
        },body)
    }

    override fun addComment(commentRqBody: RqDynamicBody) {
        mModel.postDynamicComment(object :CommonObserver<Any>(){
            override fun onError(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.onAddCommentSuccess()
            }
        },commentRqBody)
    }

    override fun deleteComment(commentRqBody: RqDynamicBody) {
        mModel.postDynamicReply(object :CommonObserver<Any>(){
            override fun onError(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.onDeleteCommentSuccess()
            }
        },commentRqBody)
    }

    /**
     * The position is only handed back to onCancelThumbSuccess and is not part of the request.
     */
    override fun cancelThumb(body: RqThumb, position: Int) {
        mModel.likeDynamic(object :CommonObserver<Any>(){
            override fun onError(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.onCancelThumbSuccess(position)
            }
        },body)
    }
}
