/*
 * Turns actions on one dynamic's detail screen into model calls and sends each result back to the
 * view. Every method hands the model an anonymous CommonObserver plus an id or request body, and
 * that observer calls the matching view method on success. Failures of the two loads are dropped,
 * a failed comment delete shows a toast, and every other action reports through view.showError.
 * The presenter keeps no state between calls apart from the model, so each request stands alone.
 */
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

class DynamicDetailsPresenterImpl(view:DynamicDetailsContract.View):
    BasePresenterImpl<DynamicDetailsContract.View,DynamicDetailsContract.Model>(view), DynamicDetailsContract.Presenter{

    override val model get() = mModel
    /**
     * Created on first use; the overridden model getter returns this same instance, so the
     * presenter and anything reading model share one model.
     */
    private val mModel: DynamicDetailsContract.Model by lazy { DynamicDetailsModelImpl()}

    /**
     * The page number goes to the model unchanged; only the records of the returned page reach the
     * view, and nothing else in the list wrapper is passed on.
     */
    override fun getCommentList(talkId: String, page: Int) {
        mModel.loadAnswers(object :CommonObserver<BaseListBeen<AnswerBeen>>(){
            override fun onSuccess(t: BaseListBeen<AnswerBeen>) {
                view.showAnswers(t.records)
            }

            // load failures are ignored
            override fun onFailure(s: String?) {}
        },talkId,page)
    }

    /**
     * Acts on the dynamic itself by its talkId; likes on comments go through thumbUpComment and
     * cancelCommentThumb with an RqThumb body instead.
     */
    override fun cancelThumb(talkId: String) {
        mModel.cancelDynamicThumb(object :CommonObserver<Any>(){
            override fun onFailure(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.cancelThumbSuccess()
            }
        },talkId)
    }

    override fun getDynamicDetails(talkId: String) {
        mModel.loadDynamicDetail(object :CommonObserver<DynamicBeen>(){
            override fun onSuccess(t: DynamicBeen) {
                // The requested talkId is written onto the loaded object before display, so the
                // view gets the id it asked for whatever value the response carried.
                t.talkId=talkId
                view.showDynamicDetail(t)
            }

            // load failures are ignored
            override fun onFailure(s: String?) {}
        },talkId)
    }

    override fun thumb(talkId: String) {
        mModel.thumbDynamic(object :CommonObserver<Any>(){
            override fun onFailure(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.thumbSuccess()
            }
        },talkId)
    }

    override fun deleteComment(id: String) {
        mModel.deleteComment(object :CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // The Boolean is passed through unchanged, so a false result still arrives as
                // success and the view must handle it; only a failed call reaches the toast below.
                view.deleteCommentResult(t)
            }

            override fun onFailure(s: String?) {
                ToastUtils.getInstance().show(s)
            }
        },id)
    }

    /**
     * The position is never sent with the request. It is only handed back to commentThumbSuccess so the
     * view can update that row.
     */
    override fun thumbUpComment(body: RqThumb, position: Int) {
        mModel.sendThumb(object :CommonObserver<Any>(){
            override fun onFailure(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.commentThumbSuccess(position)
            }
        },body)
    }

    override fun sendComment(commentRqBody: RqDynamicBody) {
        mModel.postDynamicComment(object :CommonObserver<Any>(){
            override fun onFailure(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.onCommentSent()
            }
        },commentRqBody)
    }

    /**
     * Takes the same RqDynamicBody type as sendComment but uses a different model call and ends in
     * replySuccess rather than onCommentSent.
     */
    override fun replyComment(commentRqBody: RqDynamicBody) {
        mModel.postDynamicReply(object :CommonObserver<Any>(){
            override fun onFailure(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.replySuccess()
            }
        },commentRqBody)
    }

    /**
     * The position is only handed back to cancelCommentThumbSuccess and is not part of the request.
     */
    override fun cancelCommentThumb(body: RqThumb, position: Int) {
        mModel.cancelThumb(object :CommonObserver<Any>(){
            override fun onFailure(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: Any) {
                view.cancelCommentThumbSuccess(position)
            }
        },body)
    }
}
