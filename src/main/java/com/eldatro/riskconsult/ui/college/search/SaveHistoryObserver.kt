/*
 * Receives the result of storing a keyword, registers its subscription with the presenter and
 * passes the outcome to the view.
 */
package com.eldatro.riskconsult.ui.college.search

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SaveHistoryObserver(private val presenter: SearchPresenterImpl): Observer<Any> {
    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {
        presenter.addDisposable(d)
    }

    override fun onNext(t: Any) {
        // The model widens its Boolean to Any, so it is cast back here.
        onSaveResult(t as Boolean)
    }

    private fun onSaveResult(t: Boolean){
        // The Boolean result goes straight to the view.
        presenter.view.showHistorySaved(t)
    }

    override fun onError(e: Throwable) {}
}
