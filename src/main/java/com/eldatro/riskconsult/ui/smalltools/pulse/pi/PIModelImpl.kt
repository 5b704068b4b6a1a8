/*
 * Computes the percentile locally from the z.json asset, writes it onto the request and submits
 * that request, then hands the local result to the observer. Parsing and the network call run on
 * the io scheduler, and the observer is notified on the main thread.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi

import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PIModelImpl : CalculatorModelImpl(), PIContract.Model {
    override fun calculatePi(
        observer: Observer<PulseResultBeen>,
        params: RQPIPointBeen,
        age: Float,
        y: Float,
        type: Int
    ) {
        // y becomes the mapper's measured value, while age and type choose the reference mean and
        // deviation.
        AssetsUtil.getJsonStr("z.json")
            .map(PercentileMapper(y, type, age))
            .flatMap { result ->
                params.zScore = result.zScore
                params.percent = result.percentile
                // params is changed first so the submission carries the computed z score and
                // percentile. The server reply p is ignored; result is emitted once per item the
                // submission emits, and a submission error reaches the observer instead of a
                // result.
                api.submitPulse(params)
                    .flatMap { p ->
                        Observable.create<PulseResultBeen> { e ->
                            e.onNext(result)
                            e.onComplete()
                        }
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
