/*
 * Presenter for the question-and-answer details screen. Each public method forwards to the model
 * with an observer that passes a successful result to a single view callback. Server calls use
 * CommonObserver, whose onSuccess gets the data unwrapped from BaseEntity. Draft load and delete
 * use plain Observers that register their Disposable through addDisposable. Every failure handler
 * here is empty, so the view gets no call when a request fails.
 */
package com.eldatro.riskconsult.ui.college.qadetails

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.CaseDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.RQAnswerBeen
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class QADetailsPresenterImpl(view: QADetailsContract.View)
    : BasePresenterImpl<QADetailsContract.View, QADetailsContract.Model>(view), QADetailsContract.Presenter {

    /**
     * The model property returns mModel, so the base presenter and this class share the one lazily
     * created instance.
     */
    override val model get() = mModel
    private val mModel: QADetailsContract.Model by lazy { QADetailsModelImpl() }

    /**
     * 获取案例详情
     */
    override fun getCaseDetails(caseId: String) {
        mModel.loadCaseDetails(object : CommonObserver<CaseDetailsBeen>(){
            override fun onSuccess(been: CaseDetailsBeen) {
                view.showCaseDetails(been)
            }

            // Empty, so a failed load leaves the view as it was.
            override fun onFailure(message: String?) {
            }
        }, caseId)
    }

    /**
     * 获取草稿
     */
    override fun getDraft(draftId: String) {
        // A plain Observer is used because the draft is a local DraftBeen, not a BaseEntity;
        // the model delivers onNext on the main thread.
        mModel.loadDraft(object : Observer<DraftBeen> {
            override fun onNext(been: DraftBeen) {
                view.showDraft(been)
            }

            // Errors reading the draft are dropped and showDraft is not called.
            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
                // Hands the subscription to the base presenter's addDisposable.
                addDisposable(d)
            }

            override fun onComplete() {
            }
        },draftId)
    }

    /**
     * 给予回答点赞
     */
    override fun praiseAnswer(answerId: String) {
        // Praise and cancel share model.praiseAnswer and differ only in the flag and the view
        // callback.
        mModel.praiseAnswer(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onThumbAdded(t)
            }
            override fun onFailure(message: String?) = Unit
        }, answerId, true)
    }

    /**
     * 取消回答点赞
     */
    override fun cancelPraiseAnswer(answerId: String) {
        mModel.praiseAnswer(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onThumbCancelled(t)
            }
            override fun onFailure(message: String?) = Unit
        }, answerId, false)
    }

    /**
     * 提交评论
     */
    override fun submitAnswer(params: RQAnswerBeen, resImageList: List<MultipleFileIm>, voicePath: String?) {
        // The model may overwrite params.content and params.images with upload results before
        // sending, so callers should not rely on params staying unchanged.
        mModel.submitAnswer(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.setSubmitState(t)
            }
            override fun onFailure(message: String?) = Unit
        }, params, resImageList,voicePath)
    }

    /**
     * 获取评论列表
     */
    override fun getCommentList(caseId: String, page: Int) {
        // page goes through unchanged; the model fixes the page size.
        mModel.loadComments(
                object : CommonObserver<BaseListBeen<CommentDetailsBeen>>(){
            override fun onSuccess(been: BaseListBeen<CommentDetailsBeen>) {
                view.showComments(been)
            }

            override fun onFailure(message: String?) {
            }
        }, caseId, page)
    }

    /**
     * 添加/取消案例点赞
     */
    override fun setCaseThumb(caseId: String, thumb: Boolean) {
        // The view's updateCaseStatus is called only on success.
        mModel.setCaseThumb(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // thumb is passed back so the view knows whether the result is for adding or
                // removing the thumb.
                view.updateCaseStatus(t,thumb)
            }
            override fun onFailure(message: String?) = Unit
        }, caseId, thumb)
    }

    /**
     * 删除回答
     */
    override fun deleteAnswer(answerId: String) {
        // setDeleteState receives the server's Boolean, which can be false even though the request
        // succeeded.
        mModel.removeAnswer(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.setDeleteState(t)
            }
            override fun onFailure(message: String?) = Unit
        }, answerId)
    }

    /**
     * 删除草稿
     */
    override fun deleteDraft(draftId: String) {
        // Mirrors getDraft: the result is delivered on the main thread, and an error is ignored.
        mModel.deleteDraft(object : Observer<Boolean> {
            override fun onNext(t: Boolean) {
                view.showDraftDeleted(t)
            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
                // Registered like the draft load, so the base presenter holds this subscription
                // too.
                addDisposable(d)
            }

            override fun onComplete() {
            }
        }, draftId)
    }
}
