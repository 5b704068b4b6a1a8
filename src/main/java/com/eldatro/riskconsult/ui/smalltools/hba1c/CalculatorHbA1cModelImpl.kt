/*
 * Computes glucose values from an HbA1c reading and delivers them once to the given observer as an
 * HbA1cResultBeen, with each figure formatted to two decimals.
 */
package com.eldatro.riskconsult.ui.smalltools.hba1c

import com.eldatro.riskconsult.entity.commont.HbA1cResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer

class CalculatorHbA1cModelImpl : CalculatorModelImpl(), CalculatorHbA1cContract.Model {
    override fun hba1c(observer: Observer<HbA1cResultBeen>, hba1c: Float) {
        // No scheduler is applied, so the work runs on the calling thread inside subscribe. onNext
        // and onComplete reach the observer before hba1c returns.
        Observable.create(object : ObservableOnSubscribe<HbA1cResultBeen>{
            override fun subscribe(emitter: ObservableEmitter<HbA1cResultBeen>) {
                val r = HbA1cResultBeen()
                // result1/result2: plasma glucose in mg/dl and mmol/L; result3/result4: whole-blood values
                val result1 = hba1c * 35.6 - 77.3
                val result2 = hba1c * 1.98 - 4.29
                val result3 = result1 / 1.12
                val result4 = result2 / 1.12
                r.result1 = String.format("%.2f", result1)
                r.result2 = String.format("%.2f", result2)
                r.result3 = String.format("%.2f", result3)
                r.result4 = String.format("%.2f", result4)
                emitter.onNext(r)
                emitter.onComplete()
            }
        })
            .subscribe(observer)
    }
}
