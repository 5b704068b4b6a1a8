/*
 * Turns Doppler measurements and four yes/no findings into an antenatal stage, and a haemoglobin
 * difference into a postpartum stage. Each method wraps its calculation in Observable.create,
 * emits one Int and then completes, and subscribes the caller's observer. With no scheduler set,
 * the result reaches the observer on the calling thread before the method returns.
 */
package com.eldatro.riskconsult.ui.smalltools.taps

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl

import io.reactivex.Observable
import io.reactivex.Observer

class CalculatorTapsModelImpl : CalculatorModelImpl(),CalculatorTapsContract.Model{
    override fun calculateTaps(
            observer: Observer<Int>,
            donorPsvMom: Float,
            recipientPsvMom: Float,
            umbilicalArteryFlowLost: Boolean,
            umbilicalVeinPulsing: Boolean,
            ductusPiRaised: Boolean,
            ductusAWaveReversed: Boolean
    ) {
        Observable.create<Int> {
            // Branch order matters: donor <= 1.5 or recipient >= 1 gives 0 first, so donor 1.8 with
            // recipient 0.7 reaches the 2/3 branch, while 1.6 with 0.9 gets 1/3. Any true flag gives 3;
            // -1 is left for NaN input.
            val result =
                    if (donorPsvMom <= 1.5 || recipientPsvMom >= 1) 0
                    else if (donorPsvMom > 1.7 && recipientPsvMom < 0.8) {
                        if (!umbilicalArteryFlowLost && !umbilicalVeinPulsing && !ductusPiRaised && !ductusAWaveReversed) 2 else 3
                    }
                    else if (donorPsvMom > 1.5 && recipientPsvMom < 1) {
                        if (!umbilicalArteryFlowLost && !umbilicalVeinPulsing && !ductusPiRaised && !ductusAWaveReversed) 1 else 3
                    }
                    else -1
            // onNext is followed directly by onComplete, so the observer receives exactly one
            // value per call.
            it.onNext(result)
            it.onComplete()
        }.subscribe(observer)
    }

    /**
     * The thresholds are strict: a difference of exactly 17 fails > 17 but passes > 14 and gives
     * 3, while 20.5 gives 5; values at or below 8, negative values and NaN all give 0.
     */
    override fun calculatePostpartumStage(observer: Observer<Int>, hbDifference: Float) {
        Observable.create<Int> {
            val result =
                    if (hbDifference > 20) 5
                    else if (hbDifference > 17) 4
                    else if (hbDifference > 14) 3
                    else if (hbDifference > 11) 2
                    else if (hbDifference > 8) 1
                    else 0
            it.onNext(result)
            it.onComplete()
        }.subscribe(observer)
    }
}
