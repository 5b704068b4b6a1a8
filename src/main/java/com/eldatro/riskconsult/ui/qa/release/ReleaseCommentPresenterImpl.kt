/*
 * Turns view actions on the release comment screen into model calls and routes each result back to
 * the view. Draft count, draft load and draft save use plain RxJava observers. Reply and comment
 * submissions use CommonObserver, whose success and failure callbacks feed showReplySent,
 * showCommentSent or showError. The save and load observers pass their subscriptions to
 * addDisposable. The model is created lazily on first use and exposed through model.
 */
package com.eldatro.riskconsult.ui.qa.release

import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ReleaseCommentPresenterImpl(view : ReleaseCommentContract.View) : BasePresenterImpl<ReleaseCommentContract.View,ReleaseCommentContract.Model>(view),
    ReleaseCommentContract.Presenter {

    override val model get() = mModel
    private val mModel: ReleaseCommentContract.Model by lazy { ReleaseCommentModelImpl() }

    override fun loadDraftCount(id: String) {
        mModel.loadDraftCount(object : Observer<Int>{
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
            // Each emitted count goes straight to the view; onError does nothing, so on failure
            // the view keeps whatever count it showed before.
            override fun onNext(t: Int) {
                view.showDraftCount(t)
            }
            override fun onError(e: Throwable) {}
        },id)
    }

    /**
     * A successful result reaches the view. A failure shows the server's message.
     */
    override fun submitReply(been: RqAnswerBeen) {
        mModel.submitReply(object : CommonObserver<Boolean>(){
            override fun onSuccess(data: Boolean) {
                view.showReplySent(data)
            }
            override fun onFailure(errorMsg: String?) {
                view.showError(errorMsg)
            }
        },been)
    }

    override fun submitComment(been: RqAnswerBeen) {
        // Built with a false argument, unlike the reply observer, which uses CommonObserver's
        // default constructor.
        mModel.submitComment(object : CommonObserver<Boolean>(false){
            override fun onSuccess(data: Boolean) {
                view.showCommentSent(data)
            }
            override fun onFailure(errorMsg: String?) {
                view.showError(errorMsg)
            }
        },been)
    }

    override fun saveDraft(been: DraftBeen
    ) {
        mModel.saveDraft(object : Observer<String> {
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {
                // Hands the subscription to addDisposable so the presenter keeps track of the
                // in-flight save.
                addDisposable(d)
            }
            override fun onNext(t: String) {
                view.showMessage(t)
            }
            override fun onError(e: Throwable) {}
        },been)
    }

    override fun loadDraft(id: String) {
        mModel.loadDraft(DraftObserver(), id)
    }

    /**
     * Inner so it can reach view and addDisposable on the enclosing presenter; each loaded draft
     * goes to showDraft, and load errors are dropped in onError.
     */
    private inner class DraftObserver : Observer<DraftBeen> {
        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {
            addDisposable(d)
        }
        override fun onNext(t: DraftBeen) {
            view.showDraft(t)
        }
        override fun onError(e: Throwable) {}

    }
}
