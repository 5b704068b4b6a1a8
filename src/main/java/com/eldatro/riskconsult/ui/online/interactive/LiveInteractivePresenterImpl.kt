/*
 * Turns the view's collect, praise and draft actions into model calls, each with a one-off
 * anonymous observer that passes the emitted value unchanged to the matching view method. Network
 * actions use CommonObserver and get only the unwrapped Boolean in onSuccess. Draft actions use a
 * plain RxJava Observer and register their Disposable with the base presenter. The model is
 * created lazily on the first request.
 */
package com.eldatro.riskconsult.ui.online.interactive

import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Presenter that passes model results to the view. Failures in all the requests are dropped
 * without reaching the view.
 */
class LiveInteractivePresenterImpl(view: LiveInteractiveContract.View) : BasePresenterImpl<LiveInteractiveContract.View, LiveInteractiveContract.Model>(view), LiveInteractiveContract.Presenter {
    /**
     * Created on first access through model, so a presenter that never sends a request never
     * builds LiveInteractiveModelImpl.
     */
    private val mModel: Lazy<LiveInteractiveContract.Model> = lazy { LiveInteractiveModelImpl() }

    override val model: LiveInteractiveContract.Model get() = mModel.value

    override fun cancelCollect(liveId: String) {
        // The view is updated only on success. A failed request leaves the current collect state as
        // it is.
        model.cancelCollect(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                view.showCancelCollectResult(data)
            }

            override fun onFailure(message: String?) {
            }
        } ,liveId)
    }


    /**
     * The Boolean from the server goes to the view as it is. What true or false means is left to
     * showCollectResult.
     */
    override fun collect(liveId: String) {
        model.collect(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                view.showCollectResult(data)
            }

            override fun onFailure(message: String?) {
            }
        } ,liveId)
    }

    /**
     * Same shape as collect: only onSuccess reaches the view, through showPraiseResult.
     */
    override fun praise(liveId: String) {
        model.praise(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                view.showPraiseResult(data)
            }

            override fun onFailure(message: String?) {
            }
        } ,liveId)
    }

    override fun cancelPraise(liveId: String) {
        model.cancelPraise(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                view.showCancelPraiseResult(data)
            }
            override fun onFailure(message: String?) {
            }
        } ,liveId)
    }


    /**
     * onSubscribe registers this disposable with the base presenter, so it is disposed along with
     * the presenter.
     */
    override fun deleteDraft(id: String) {
        model.deleteDraft(
                object : Observer<Int> {
                    // The Int emitted by deleteContent is handed over without any check, so the
                    // view gets exactly what deleteContent emits.
                    override fun onNext(t: Int) {
                        view.onDraftDeleted(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    // Nothing happens on completion, because the view update already ran in
                    // onNext.
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                },
                id
        )
    }

    override fun saveDraft(data: DraftBeen) {
        model.saveDraft(
                object : Observer<String> {
                    // Same registration as in deleteDraft, so a save still running is disposed
                    // along with the presenter and onDraftSaved is not called after that.
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: String) {
                        view.onDraftSaved(t)
                    }

                    // A failed save never reaches the view, because onDraftSaved is called only
                    // from onNext.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                },
                data
        )
    }

    override fun loadDraft(id: String) {
        model.loadDraft(
                object : Observer<DraftBeen> {
                    override fun onNext(t: DraftBeen) {
                        view.showDraft(t)
                    }

                    // On error showDraft is never called, so the view keeps what it already shows.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                },
                id
        )
    }
}
