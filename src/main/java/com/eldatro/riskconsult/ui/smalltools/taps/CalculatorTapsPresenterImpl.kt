/*
 * Presenter for the TAPS calculator that passes the view's inputs to CalculatorTapsModelImpl and
 * sends each returned stage back to the view. Each call builds an anonymous Observer whose
 * onSubscribe hands the Disposable to addDisposable and whose onNext calls the matching view
 * method.
 */
package com.eldatro.riskconsult.ui.smalltools.taps

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorTapsPresenterImpl(view: CalculatorTapsContract.View) : CalculatorPresenterImpl<CalculatorTapsContract.View,CalculatorTapsContract.Model>(view),CalculatorTapsContract.Presenter{
    /**
     * The model is built on the first calculation, not when the presenter is constructed.
     */
    override val model by lazy { CalculatorTapsModelImpl() }

    override fun calculateAntenatal(
            donorPsvMom: Float,
            recipientPsvMom: Float,
            umbilicalArteryFlowLost: Boolean,
            umbilicalVeinPulsing: Boolean,
            ductusPiRaised: Boolean,
            ductusAWaveReversed: Boolean
    ) {
        // The observer comes first, followed by the six inputs in the same order this method
        // receives them.
        model.calculateTaps(object : Observer<Int>{
            override fun onComplete() {
            }
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
            override fun onNext(t: Int) {
                // t is 0 to 3, or -1 when the measurements fail every range test, such as NaN
                // input.
                view.showAntenatalStage(t)
            }
            override fun onError(e: Throwable) {
            }
        },donorPsvMom,recipientPsvMom,umbilicalArteryFlowLost,umbilicalVeinPulsing,ductusPiRaised,ductusAWaveReversed)
    }

    override fun calculatePostpartum(hbDifference: Float) {
        // Same pattern as calculateAntenatal, but the result goes to showPostpartumStage instead
        // of showAntenatalStage.
        model.calculatePostpartumStage(object : Observer<Int>{
            override fun onComplete() {
            }
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
            override fun onNext(t: Int) {
                view.showPostpartumStage(t)
            }
            override fun onError(e: Throwable) {
            }
        },hbDifference)
    }
}
