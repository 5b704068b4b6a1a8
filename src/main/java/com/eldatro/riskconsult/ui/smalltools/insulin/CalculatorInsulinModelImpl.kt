/*
 * Splits the product of weight and insulin into four whole-number dose strings and emits them once
 * to the observer.
 */
package com.eldatro.riskconsult.ui.smalltools.insulin

import com.eldatro.riskconsult.entity.commont.InsulinResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl

import io.reactivex.Observable
import io.reactivex.Observer

class CalculatorInsulinModelImpl : CalculatorModelImpl(),CalculatorInsulinContract.Model{
    override fun calculateInsulin(observer: Observer<InsulinResultBeen>, weight: Float, insulin: Float) {
        Observable.create<InsulinResultBeen> {
            val been = InsulinResultBeen()
            // a is 3/7 of half the total and b is a sixth of it, while c takes the rest after a
            // and two b's. For 60 and 0.5, the total is 30, so a is 6, b is 5 and c is 14.
            val a = weight * insulin / 2f / 7 * 3
            val b = weight * insulin / 2f / 3f
            been.morningA = String.format("%.0f",a)
            been.nightB = String.format("%.0f",b)
            // c uses the unrounded a, so the printed parts may not add up to the total.
            val c = weight * insulin - a - 2*b
            been.morningC = String.format("%.0f",c)
            been.hsB = String.format("%.0f",b)
            it.onNext(been)
            it.onComplete()
        }.subscribe(observer)
    }
}
