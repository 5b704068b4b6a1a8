/*
 * Sends a calculation request to a lazily created model and routes the resulting stream to the
 * view. Each emitted result is shown. An error hides the loading and shows its message. Each
 * subscription is handed to addDisposable.
 */
package com.eldatro.riskconsult.ui.smalltools.uta

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIResultBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UTAPIPresenterImpl(view: UTAPIContract.View) : CalculatorPresenterImpl<UTAPIContract.View, UTAPIContract.Model>(view), UTAPIContract.Presenter{
    override val model get() = mModel
    /**
     * The model is created on first use, and the model property returns this same instance.
     */
    private val mModel: UTAPIContract.Model by lazy { UTAPIModelImpl() }

    /**
     * Shows each emitted result; an error takes the loading down and shows its message.
     */
    fun calculate(params: UTAPIResultBeen) {
        mModel.requestPulseResult(object :Observer<PulseResultBeen>{
            // Completion does nothing, so the view stays as onNext left it.
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                // The subscription is registered so it can be disposed along with the presenter's
                // others.
                addDisposable(d)
            }

            override fun onNext(t: PulseResultBeen) {
                view.showPulseResult(t)
            }

            override fun onError(e: Throwable) {
                view.hideLoading()
                view.showError(e.message)
            }
        },params)
    }
}
