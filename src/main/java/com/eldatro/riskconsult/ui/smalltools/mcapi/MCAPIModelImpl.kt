/*
 * Computes the MCA PI Z score and percentile, stores both into the shared params, and submits
 * params to the server. The computed result reaches the observer only after the submit call emits.
 * The JSON asset supplies a percentile table keyed by Z-score row and hundredths column.
 */
package com.eldatro.riskconsult.ui.smalltools.mcapi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIParamsBeen

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlin.math.absoluteValue
import kotlin.math.log10
import kotlin.math.pow

class MCAPIModelImpl : CalculatorModelImpl(),MCAPIContract.Model{
    override fun calculateMcApi(observer: Observer<PulseResultBeen>, params: UAPIParamsBeen) {
        // The table maps a Z row such as "1.2" to columns such as "0.07", each holding a
        // percentile string.
        AssetsUtil.getJsonStr("z.json")
            .map<PulseResultBeen> {
                val been = PulseResultBeen(measurementsValue = params.measureVal)
                val percentTable: Map<String, Map<String, String>> =
                    Gson().fromJson(it, object : TypeToken<Map<String, Map<String, String>>>() {}.type)
                // Gestational age in days. For example, 30 weeks and 3 days give 213.
                val day = params.week * 7f + params.day
                val meanMCA =
                    (0.3117 - 0.0071 * day) + (6.345e-5 * day.pow(2f)) - (1.443e-7 * day.pow(3))

                val sdMCA = (0.1708 - 0.001199 * day) + (3.211e-6 * day.pow(2f))
                // The Z score compares log10(PI) with a cubic mean and a quadratic SD in
                // gestational days.
                val zScore = (log10(params.measureVal.toDouble()) - meanMCA) / sdMCA
                // ROUND_DOWN truncates toward zero, so 1.279 is stored as 1.27 and -1.279 as
                // -1.27.
                been.zScore = BigDecimal(zScore).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
                when {
                    // Values beyond ±3 skip the table: percentile becomes "1" above +3 and "0"
                    // below -3.
                    zScore > 3 -> been.percentile = "1"
                    zScore < -3 -> been.percentile = "0"
                    else -> {
                        // 按Z值的一位小数和第二位小数查百分位表
                        val rowKey = BigDecimal(zScore).setScale(1, BigDecimal.ROUND_DOWN).toString()
                            .replace("\\.0+$".toRegex(), "").let { if (zScore < 0 && it == "0") "-0" else it }
                        // This keeps the second decimal digit of |Z|. For 1.27, 127 % 10 = 7, and
                        // 7 / 100f gives the key "0.07". A digit of 0 gives "0".
                        var hundredths = (zScore.absoluteValue * 100).toInt()
                        hundredths %= 10
                        val columnKey = "${hundredths / 100f}".replace("\\.0+$".toRegex(), "")

                        // If the row or column is missing from the table, the percentile is "0".
                        been.percentile = percentTable[rowKey]?.get(columnKey) ?: "0"

                    }
                }
                been
            }
            .flatMap { resultBeen ->
                params.zScore = resultBeen.zScore
                params.percent = resultBeen.percentile
                // The server response is ignored. Only the locally computed result is emitted, and
                // an error from the submit call reaches the observer instead.
                api.submitBrainPulse(params).flatMap {
                    Observable.create<PulseResultBeen> { emitter ->
                        emitter.onNext(resultBeen)
                        emitter.onComplete()
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
