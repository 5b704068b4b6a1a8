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
     * Created lazily on first use, so a presenter that makes no call never builds the model or its
     * lazy api and draft manager.
     */
    override val mModel: QADetailsContract.Model by lazy { QADetailsModelImpl() }

    /**
     * 获取案例详情
     */
    fun getCaseDetails(caseId: String) {
        // Failures are ignored, so the view gets no callback when loading the case fails.
        mModel.getCaseDetails(object : CommonObserver<CaseDetailsBeen>(){
            override fun onSuccess(been: CaseDetailsBeen) {
                view.showCaseDetails(been)
            }

            override fun onFailure(message: String?) {
            }
        }, caseId)
    }

    /**
     * 获取草稿
     */
    fun getDraft(draftId: String) {
        // A plain Observer is used because the draft is a local DraftBeen, not a BaseEntity;
        // onNext may run off the main thread since the model sets no observeOn.
        mModel.getDraft(object : Observer<DraftBeen> {
            override fun onNext(been: DraftBeen) {
                view.showDraft(been)
            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
                // Registering the disposable lets the presenter cancel the query when it is torn
                // down.
                addDisposable(d)
            }

            override fun onComplete() {
            }
        },draftId)
    }

    /**
     * 给予回答点赞
     */
    fun praiseAnswer(answerId: String) {
        mModel.praiseAnswer(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onPraiseAnswerResult(t)
            }
            override fun onFailure(message: String?) = Unit
        }, answerId)
    }

    /**
     * 采纳该回答
     */
    fun adoptAnswer(answerId: String) {
        mModel.adoptAnswer(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onAdoptAnswerResult(t)
            }
            override fun onFailure(message: String?) = Unit
        }, answerId)
    }

    /**
     * 提交评论
     */
    fun submitAnswer(params: RQAnswerBeen, resImageList: List<MultipleFileIm>, voicePath: String?) {
        // The whole upload-then-submit chain reports one Boolean; upload or submit failures are
        // swallowed by the empty onFailure.
        mModel.mAnswer(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onSubmitAnswerResult(t)
            }
            override fun onFailure(message: String?) = Unit
        }, params, resImageList,voicePath)
    }

    /**
     * 获取评论列表
     */
    fun getCommentPage(caseId: String, page: Int) {
        mModel.getCommentPage(
                object : CommonObserver<BaseListBeen<CommentDetailsBeen>>(){
            override fun onSuccess(been: BaseListBeen<CommentDetailsBeen>) {
                view.showCommentPage(been)
            }

            override fun onFailure(message: String?) {
            }
        }, caseId, page)
    }

    /**
     * 添加/取消案例收藏
     */
    fun setCaseCollected(caseId: String, collected: Boolean) {
        mModel.setCaseCollected(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // collected is passed back so the view knows whether the result is for adding or
                // removing the favourite.
                view.onCaseCollectedResult(t,collected)
            }
            override fun onFailure(message: String?) = Unit
        }, caseId, collected)
    }

    /**
     * 删除回答
     */
    fun deleteAnswer(answerId: String) {
        mModel.deleteAnswer(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onDeleteAnswerResult(t)
            }
            override fun onFailure(message: String?) = Unit
        }, answerId)
    }

    /**
     * 删除草稿
     */
    fun deleteDraft(draftId: String) {
        // Plain Observer because deletion reports a Boolean directly; onError is empty, so a
        // failed delete shows nothing.
        mModel.mDeleteDraft(object : Observer<Boolean> {
            override fun onNext(t: Boolean) {
                view.onDeleteDraftResult(t)
            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onComplete() {
            }
        }, draftId)
    }
}
