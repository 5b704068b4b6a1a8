/*
 * Turns answer-screen actions into model calls, each with an anonymous observer that forwards
 * results to the view. Most handlers only act on success and leave failure callbacks empty. Answer
 * submission is the one exception, passing its error message to showError. Of the observers shown,
 * only the one in saveDraftContent passes its Disposable to addDisposable.
 */
package com.eldatro.riskconsult.ui.qa.base

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.qa.AnswerBeen
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseCommentPresenterImpl<V : BaseCommentContract.BaseCommentView, M : BaseCommentContract.BaseCommentModel>(mView: V)
    : BasePresenterImpl<V, M>(mView), BaseCommentContract.BaseCommentPresenter {

    /**
     * 查询草稿箱
     * @param id String
     */
    override fun loadDraftCount(id: String) = model.loadDraftCount(object : Observer<Int> {
        override fun onError(e: Throwable) {}

        override fun onSubscribe(d: Disposable) {}

        // The count is shown as it arrives; the draft id used for the query is the one given to
        // loadDraftCount.
        override fun onNext(t: Int) = view.showDraftCount(t)

        override fun onComplete() {}
    }, id)

    /**
     * 获得回答列表
     * @param id String
     * @param page Int
     * @param pageSize Int
     */
    override fun loadAnswers(id: String, page: Int, pageSize: Int) = model.getAnswerList(object : CommonObserver<BaseListBeen<AnswerBeen>>() {
        override fun onFailure(errorMsg: String?) {}

        // Only the records are handed to the view. The model has already filtered them, so answers
        // with neither content nor images never reach showAnswers.
        override fun onSuccess(t: BaseListBeen<AnswerBeen>) = view.showAnswers(t.records)
    }, id, page, pageSize)


    override fun removeAnswer(id: String) {
        // The loading indicator is shown before the request starts, ahead of any result.
        view.showLoading()
        model.deleteAnswer(object : CommonObserver<Boolean>(false) {
            override fun onFailure(errorMsg: String?) {}

            // The Boolean from the delete response is passed on to the view.
            override fun onSuccess(t: Boolean) = view.showAnswerDeleted(t)
        }, id)
    }

    /**
     * The outcome is ignored on both success and failure, so the view gets no feedback from this
     * call.
     */
    override fun submitVoice(params: VoiceTimesBeen) =
            model.submitVoiceTimes(object : CommonObserver<Boolean>(false) {
                override fun onFailure(errorMsg: String?) {}
                override fun onSuccess(t: Boolean) {}
            }, params)

    override fun submitAnswerRequest(params: RqAnswerBeen) {
        model.submitAnswer(object : CommonObserver<Boolean>(false) {
            // The Boolean in the response isn't checked; any success callback marks the answer as
            // sent.
            override fun onSuccess(t: Boolean) = view.showAnswerSent()

            override fun onFailure(errorMsg: String?) = view.showError(errorMsg)
        }, params)
    }

    override fun saveDraftContent(data: DraftBeen) {
        model.saveDraft(object : Observer<String> {
            // Registering the subscription lets the presenter's disposables cover the pending
            // draft insert.
            override fun onSubscribe(d: Disposable) = addDisposable(d)

            override fun onError(e: Throwable) {}

            override fun onComplete() {}

            override fun onNext(t: String) = view.showMessage(t)

        }, data)
    }

    override fun updateAnswerState(currentData: AnswerBeen, state: Boolean) {
        model.likeComment(object : CommonObserver<Any>(false) {
            override fun onFailure(errorMsg: String?) {}

            // The view gets the state that was requested, not anything from the response, and only
            // after the server call succeeds.
            override fun onSuccess(t: Any) = view.updateAnswer(currentData, state)
        }, currentData.id, state)
    }
}
