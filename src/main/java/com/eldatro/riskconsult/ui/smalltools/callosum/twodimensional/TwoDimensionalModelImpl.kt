/*
 * Classifies a callosity length against per-week percentile rows read from a bundled JSON asset.
 * It then submits the measurement with its band and emits the locally computed result. The JSON
 * becomes a map keyed by the week number as a string, and the P5 and P95 of the matching row bound
 * the bands. Classification runs before the network submit, and the result is emitted once for
 * each emission of that submit. The work runs on the io scheduler and results are delivered on the
 * main thread.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.twodimensional

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumBrokenBeen
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TwoDimensionalModelImpl : CalculatorModelImpl(), TwoDimensionalContract.Model {

    override fun calculatePulse(observer: Observer<PulseResultBeen>, params: CallosumParamsBeen) {
        AssetsUtil.getJsonStr("pzt1.json")
            .map { jsonStr ->
                val result = PulseResultBeen(params.callosityLen ?: 0f)
                // If the week has no entry, apply is skipped and the percentile stays at its
                // default.
                val map = Gson().fromJson<HashMap<String, CallosumBrokenBeen>>(
                    jsonStr,
                    object : TypeToken<HashMap<String, CallosumBrokenBeen>>() {}.type
                )
                //按孕周取出百分位，判断长度所在区间
                map[params.week.toString()]?.apply {
                    val p5 = P5.toFloat()
                    val p50 = P50.toFloat()
                    val p95 = P95.toFloat()

                    // With P5=4 and P95=6, a length of 3.5 gives "<P5", 4 through 6 inclusive
                    // gives the middle band, and 6.5 gives ">P95". A null length counts as 0.
                    if ((params.callosityLen ?: 0f) < p5) {
                        result.percentile = "<P5"
                    } else if ((params.callosityLen ?: 0f) <= p95 && (params.callosityLen
                            ?: 0f) >= p5
                    ) {
                        result.percentile = "<P95且>P5"
                    } else if ((params.callosityLen ?: 0f) > p95) {
                        result.percentile = ">P95"
                    }
                }
                result
            }
            .flatMap { resultBeen ->
                params.apply {
                    // The caller's params object is changed so that the submitted payload carries
                    // the band.
                    percent = resultBeen.percentile
                }
                //提交参数后返回本地计算结果
                api.submitCallosum(params)
                    .flatMap {
                        // The submit response is ignored, and the emitted value is the local
                        // result. A submit error still reaches the observer.
                        Observable.create<PulseResultBeen> {
                            it.onNext(resultBeen)
                            it.onComplete()
                        }
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
