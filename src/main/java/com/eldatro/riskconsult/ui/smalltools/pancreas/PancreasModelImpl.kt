/*
 * Works out a lower and upper bound around a mean that depends on week and day, and hands them to
 * the caller's observer as a map with "start" and "end" keys. The math runs inside an Observable
 * on the io scheduler, and the result is delivered on the main thread. savePancreas passes the
 * params to api.submitPancreas through the inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.pancreas

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.pow

class PancreasModelImpl: CalculatorModelImpl(), PancreasContract.Model {

    override fun calculatePancreas(
        observer: Observer<HashMap<String, Double>>,
        week: Int,
        day: Int,
    ) {
        Observable
            .create<HashMap<String, Double>> {
                val params = HashMap<String, Double>()

                // day.div(7.0) is floating-point division, so partial weeks are kept: week 20, day
                // 3 gives ga = 20.4286.
                val ga = week+day.div(7.0)
                val f = 3.0
                val cubicCoefficient = 0.000809

                // Subtracting ga times -4.768845 adds 4.768845 per week; the cubic term scales ga³
                // by 0.000809 and is subtracted, as in PancreasActivity's mean.
                val average = -47.561276-ga.times(-4.768845)-cubicCoefficient*ga.pow(f)
                // The spread grows linearly with ga: at ga = 20 it is 3.6832591 + 3.64746 =
                // 7.3307.
                val stdD = 3.6832591+ga.times(0.182373)

                // The range spans two standard deviations on each side of the average
                params["start"] = getBound(average, -2.0, stdD)
                params["end"] = getBound(average, 2.0, stdD)
                // Exactly one map is emitted before completion, so the observer's onNext runs once
                // per call.
                it.onNext(params)
                it.onComplete()
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    override fun savePancreas(
        observer: Observer<BaseEntity<Boolean>>,
        params: PancreasParams,
    ) {
        subscribeOnScheduler(observer, api.submitPancreas(params))
    }

    /**
     * Adds multiple standard deviations to the average: average 10, stdD 2 and multiple -2 give 6.
     */
    fun getBound(average: Double, multiple: Double, stdD: Double): Double = multiple * stdD + average
}
