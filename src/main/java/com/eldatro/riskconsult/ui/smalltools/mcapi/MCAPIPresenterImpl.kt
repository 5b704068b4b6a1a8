/*
 * Sends the UAPI parameters to the model's calculateMcApi and passes on the outcome through an
 * inline Observer. The Observer registers its subscription with the base presenter. Each result
 * goes to the view's showPulseResult. An error hides the loading and shows the message. Completion
 * does nothing.
 */
package com.eldatro.riskconsult.ui.smalltools.mcapi

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIParamsBeen

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MCAPIPresenterImpl(
    view: MCAPIContract.View
) : CalculatorPresenterImpl<MCAPIContract.View, MCAPIContract.Model>(view), MCAPIContract.Presenter {
    /**
     * The base class reads the same lazily built model through this property, so it and
     * fetchResult share one instance.
     */
    override val model get() = mModel
    private val mModel: MCAPIContract.Model by lazy { MCAPIModelImpl() }

    fun fetchResult(params: UAPIParamsBeen) {
        mModel.calculateMcApi(object : Observer<PulseResultBeen> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                // Passing the subscription to addDisposable lets the base presenter hold it
                // alongside its other subscriptions.
                addDisposable(d)
            }

            override fun onNext(t: PulseResultBeen) {
                view.showPulseResult(t)
            }

            // A failed calculation or submission takes the loading down and shows its message.
            override fun onError(e: Throwable) {
                view.hideLoading()
                view.showError(e.message)
            }
        }, params)
    }
}
