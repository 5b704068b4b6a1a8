/*
 * Passes a measurement to the model and sends each emitted result to the view's showPulseResult.
 * Every subscription is registered through addDisposable with the base presenter.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.twodimensional

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TwoDimensionalPresenterImpl(view: TwoDimensionalContract.View) :
    CalculatorPresenterImpl<TwoDimensionalContract.View, TwoDimensionalContract.Model>(view),
    TwoDimensionalContract.Presenter {

    private val mModel by lazy { TwoDimensionalModelImpl() }

    fun submit(params: CallosumParamsBeen){
        model.calculatePulse(
            object : Observer<PulseResultBeen> {
                // Errors are dropped here. A failed asset read, JSON parse or submit leaves the
                // previous result on screen without any message.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
                override fun onNext(t: PulseResultBeen) {
                    view.showPulseResult(t)
                }
            },
            params
        )
    }
    /**
     * Returns the lazily created model, so every submit shares one instance.
     */
    override val model: TwoDimensionalContract.Model get() = mModel
}
