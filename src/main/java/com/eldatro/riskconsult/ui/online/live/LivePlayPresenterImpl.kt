/*
 * Presents the live-play screen. Each public method forwards a live id or draft id to the model,
 * with an anonymous observer that passes the successful value to one view callback. Server results
 * use CommonObserver with its onSuccess and onFailure hooks. Draft results use plain Observers.
 * Every failure and error handler here is empty, so on failure the view gets no callback at all.
 * The model is built lazily on first use, and this presenter and its base class share that one
 * instance.
 */
package com.eldatro.riskconsult.ui.online.live

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.BooleanResultBeen
import com.eldatro.riskconsult.ui.online.entity.LiveDetailsBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LivePlayPresenterImpl(
    view : LivePlayContract.View
) : BasePresenterImpl<LivePlayContract.View, LivePlayContract.Model>(view), LivePlayContract.Presenter {
    /**
     * Returns mModel, so the base class works with the same lazily built LivePlayModelImpl that
     * the methods below call.
     */
    override val model get() = mModel
    private val mModel: LivePlayContract.Model by lazy { LivePlayModelImpl() }

    fun loadLiveDetails(liveId: String) {
        LogUtils.e("liveId->$liveId","LivePlayActivity")
        mModel.loadLiveDetails(object : CommonObserver<LiveDetailsBeen>(){
            override fun onSuccess(been: LiveDetailsBeen) {
                view.showLiveDetails(been)
            }

            // Failures are dropped. showLiveDetails is called only for a successful response.
            override fun onFailure(errMsg: String?) {}
        },liveId)
    }

    fun signIn(liveId: String) {
        mModel.signIn(object : CommonObserver<String>(){
            override fun onSuccess(s: String) {
                view.onSignInSuccess(s)
            }

            override fun onFailure(errMsg: String?) {}
        }, liveId)
    }

    fun signOut(liveId: String) {
        mModel.signOut(object : CommonObserver<BooleanResultBeen>(){
            override fun onSuccess(been: BooleanResultBeen) {
                view.onSignOutResult(been)
            }

            override fun onFailure(errMsg: String?) {}
        }, liveId)
    }

    /**
     * The count is the number of draft rows deleted. Unlike loadDraft and saveDraft, this
     * subscription is not registered with addDisposable.
     */
    fun deleteDraft(id: String) {
        mModel.deleteDraft(object : Observer<Int> {
            // Errors are dropped, and onDraftDeleted is not called when the delete fails.
            override fun onError(e: Throwable) {}

            override fun onSubscribe(d: Disposable) {}

            override fun onNext(t: Int) {
                showCount(t)
            }

            override fun onComplete() {}

            private fun showCount(count: Int) {
                view.onDraftDeleted(count)
            }

        },id)
    }

    fun enrol(liveId: String) {
        mModel.enrol(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // The Boolean from the enrol request is passed straight to the view.
                applyStatus(t)
            }

            private fun applyStatus(flag: Boolean) {
                view.onEnrolResult(flag)
            }

            override fun onFailure(errMsg: String?) {}
        }, liveId)
    }

    fun loadWatchDuration(liveId: String) {
        mModel.loadWatchDuration(object : CommonObserver<String>(){
            override fun onSuccess(t: String) {
                // The duration reaches the view as the server's String, unparsed.
                view.showWatchDuration(t)
            }

            override fun onFailure(errMsg: String?) {}
        }, liveId)
    }

    fun loadDraft(id: String) {
        mModel.loadDraft(object : Observer<DraftBeen> {
            override fun onNext(t: DraftBeen) {
                view.showDraft(t)
            }

            // If the draft read fails, the error is dropped and showDraft is never called.
            override fun onError(e: Throwable) {}

            override fun onSubscribe(d: Disposable) {
                // Registered with the base presenter so the subscription can be disposed along
                // with the presenter.
                addDisposable(d)
            }

            override fun onComplete() {}
        }, id)
    }

    fun saveDraft(been: DraftBeen) {
        mModel.saveDraft(object : Observer<String> {
            override fun onError(e: Throwable) {}

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: String) {
                // The view receives whatever String saveContent emits.
                view.onDraftSaved(t)
            }

            override fun onComplete() {}
        }, been)
    }
}
