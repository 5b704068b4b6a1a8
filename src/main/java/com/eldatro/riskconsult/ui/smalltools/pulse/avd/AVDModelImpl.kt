/*
 * Computes a z-score and a percentile for a measured value against an age-dependent mean and
 * spread, then submits the point and returns the result. The chain reads a JSON table from assets.
 * The map step derives the score and looks up the percentile. The flatMap step copies both values
 * into the request and calls api.submitPulse. The observer receives the locally computed result on
 * the main thread, while the asset read and the submit run on the io scheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class AVDModelImpl : CalculatorModelImpl(), AVDContract.Model {

    override fun calculateAvd(
        observer: Observer<PulseResultBeen>,
        addParams: RQPIPointBeen,
        age: Float,
        value: Float
    ) {
        AssetsUtil.getJsonStr("z.json")
            .map {
                val resultBeen = PulseResultBeen(value)
                // The table is keyed first by row string and then by column string, and each cell
                // holds the percentile text.
                val map = Gson().fromJson<Map<String, Map<String, String>>>(
                    it,
                    object : TypeToken<Map<String, Map<String, String>>>() {}.type
                )
                // The mean is quadratic in years past 20, so at age 20 it equals 3.21642.
                val mean = 3.21642 + 0.23062 * (age - 20) - 0.00612 * (age - 20) * (age - 20)
                val sd = (0.1795 * mean - 0.01889 * mean * mean - 0.0774) * 1.253
                LogUtils.e("mean->$mean,sd->$sd", "AVDModelImpl")
                val z_score = (value - mean) / sd
                // ROUND_DOWN truncates toward zero, so a z-score of -1.237 is stored as -1.23.
                resultBeen.zScore = BigDecimal(z_score)
                    .setScale(2, BigDecimal.ROUND_DOWN).toFloat()
                // Scores beyond ±3 skip the table and get fixed percentile strings.
                if (z_score > 3) {
                    resultBeen.percentile = "1"
                } else if (z_score < -3) {
                    resultBeen.percentile = "0"
                } else {
                    // Table row: z-score cut to one decimal; column: its second decimal digit
                    val rowKey = BigDecimal(z_score)
                        .setScale(1, BigDecimal.ROUND_DOWN)
                        .toString().replace("\\.0+$".toRegex(), "").let { if (z_score < 0 && it == "0") "-0" else it }
                    // For z = 1.47 the column is 147 % 10 = 7, then 7 / 100 = 0.07, giving "0.07";
                    // a zero digit gives "0.0", which the regex trims to "0".
                    val columnKey = ((Math.abs(z_score) * 100).toInt() % 10 / 100.0f).toString()
                        .replace("\\.0+$".toRegex(), "")
                    // A row or column missing from the table yields "0"; a z-score such as -0.05
                    // lands in row "-0".
                    resultBeen.percentile =
                        map[rowKey]?.get(columnKey) ?: "0"
                }
                resultBeen
            }
            .flatMap { resultBeen ->
                addParams.zScore = resultBeen.zScore
                addParams.percent = resultBeen.percentile
                // Each emission of the submit response is replaced by the local result, so the
                // server payload never reaches the observer.
                api.submitPulse(addParams)
                    .flatMap { Observable.create<PulseResultBeen> { it.onNext(resultBeen);it.onComplete() } }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
