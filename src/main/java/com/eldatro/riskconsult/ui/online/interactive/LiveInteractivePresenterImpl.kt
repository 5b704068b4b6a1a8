package com.eldatro.riskconsult.ui.online.interactive

import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Presenter that passes model results to the view. Failures in all the state loaders are dropped
 * without reaching the view.
 */
class LiveInteractivePresenterImpl(view: LiveInteractiveContract.View) : BasePresenterImpl<LiveInteractiveContract.View, LiveInteractiveContract.Model>(view), LiveInteractiveContract.Presenter {
    private val mModel: Lazy<LiveInteractiveContract.Model> = lazy { LiveInteractiveModelImpl() }

    override fun getModel(): LiveInteractiveContract.Model = mModel.value

    override fun loadLikeState(liveId: String) {
        // The view is updated only on success. A failed request leaves the current like state as
        // it is.
        getModel().fetchLikeState(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                getView().showLikeState(data)
            }

            override fun onFailed(message: String?) {
            }
        } ,liveId)
    }


    override fun loadShieldState(liveId: String) {
        getModel().fetchShieldState(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                getView().showShieldState(data)
            }

            override fun onFailed(message: String?) {
            }
        } ,liveId)
    }

    override fun loadBanState(liveId: String) {
        // The server flag is shown as it arrives. No local state is flipped before the reply.
        getModel().muteLive(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                getView().showBanState(data)
            }

            override fun onFailed(message: String?) {
            }
        } ,liveId)
    }

    override fun loadForbidState(liveId: String) {
        getModel().unmuteLive(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                getView().showForbidState(data)
            }
            override fun onFailed(message: String?) {
            }
        } ,liveId)
    }


    /**
     * onSubscribe does not register this disposable. A count that arrives after the screen closes
     * still calls the view.
     */
    override fun loadCount(id: String) {
        getModel().fetchCount(
                object : Observer<Int> {
                    override fun onNext(t: Int) {
                        getView().showDraftCount(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                },
                id
        )
    }

    /**
     * The disposable is handed to the base presenter so it can be disposed along with the
     * presenter. Errors are ignored, and the view hears only about a successful save.
     */
    override fun saveDraft(data: DraftBeen) {
        getModel().saveDraft(
                object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: String) {
                        // The String the draft store returns on save is passed to the view as it
                        // is.
                        getView().onDraftSaved(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                },
                data
        )
    }

    /**
     * The view gets showDraft only when a draft is emitted. An error leaves the view without a
     * draft.
     */
    override fun loadDraft(id: String) {
        getModel().fetchDraft(
                object : Observer<DraftBeen> {
                    override fun onNext(t: DraftBeen) {
                        getView().showDraft(t)
                    }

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
