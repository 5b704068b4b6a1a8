/*
 * Computes a pulse result for a request and submits the request to the server before passing the
 * locally computed result to the observer. The request's type picks the path. Type 2 derives a
 * z-score from gestational days and the measured value, then looks it up in the z.json table to
 * get a percentile. Type 1 reads P5 and P95 bounds from utapi.json by CRL and labels the value
 * against them. Both paths read the asset, compute, submit and emit on the io scheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.uta

import app.text.regexReplace
import app.text.subscribeOnMain
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.UtaPiBrokenDataBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ln

class UTAPIModelImpl: CalculatorModelImpl(),UTAPIContract.Model {

    /**
     * A type other than 1 or 2 builds no stream, so the observer is never called.
     */
    override fun requestPulseResult(
        observer: Observer<PulseResultBeen>,
        params: UTAPIResultBeen
    ) {
        if (params.type == 2) {
            AssetsUtil.getJsonStr("z.json")
                .map {
                    val utaSingle = PulseResultBeen(params.measureVal)
                    // The anonymous TypeToken keeps the nested generic type, so Gson can read the
                    // table as a map of maps.
                    val type = object : TypeToken<Map<String,Map<String,String>>>() {}.type
                    // The outer key is the z-score cut to one decimal, and the inner key is its
                    // hundredths digit.
                    val percentCondition = Gson().fromJson<Map<String,Map<String,String>>>(it, type)
                    // z-score of the log of the measured value against the gestational age in days
                    val z = (params.week * 7f + params.day).toDouble()
                    val z1 = 1.39 - 0.012 * z
                    val z2 = 0.0000198 * Math.pow(z, 2.0).toFloat()
                    val z3 = 0.000259 * z
                    val z4 = 0.272 - z3
                    val z5 = (ln(params.measureVal.toDouble()) - (z1 + z2)) / z4
                    // The z-score is cut toward zero at two decimals, so -1.237 becomes -1.23.
                    utaSingle.zScore = BigDecimal(z5).setScale(2, RoundingMode.DOWN).toFloat()

                    // Outside ±3 the table is not consulted, and a fixed percentile is used.
                    return@map when {
                        z5 > 3.toDouble() -> {
                            utaSingle.apply { percentile = "1" }
                        }
                        z5 < -3.toDouble() -> {
                            utaSingle.apply { percentile = "0" }
                        }
                        else -> {
                            // For example, 1.57 gives "1.5" and 2.04 gives "2.0", which becomes
                            // "2". A value between -0.1 and 0 cuts to 0.0 and loses its sign, so
                            // "-0" restores it.
                            val formatZ =
                                regexReplace(
                                    "\\.0+$",
                                    BigDecimal(z5).setScale(1, RoundingMode.DOWN).toString(),
                                    ""
                                ).let { if (z5 < 0 && it == "0") "-0" else it }
                            // This is the hundredths digit of |z| as a fraction: 1.57 gives 157 %
                            // 10 = 7, which is 0.07. For 1.50 it gives 0.0, which is stripped to
                            // "0".
                            val tail = (Math.abs(z5) * 100).toInt() % 10 / 100f
                            val formatTail = regexReplace("\\.0+$", tail.toString(), "")
                            // A key pair missing from the table yields "0".
                            val percent = percentCondition[formatZ]?.get(formatTail) ?: "0"
                            utaSingle.apply { percentile = percent }
                        }
                    }
                }
                .flatMap { resultBeen ->
                    params.zScore = resultBeen.zScore
                    params.percent = resultBeen.percentile

                    // The local result is emitted once for each emission of the submit call, and
                    // the server's response content is not used. If the submit call fails, the
                    // error reaches onError and no result is emitted.
                    api.submitUterusPulse(params).flatMap {
                        Observable.create<PulseResultBeen> { e ->
                            e.onNext(resultBeen)
                            e.onComplete()
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .apply {
                    subscribeOnMain(this, observer)
                }
        } else
            if (params.type == 1) {
                AssetsUtil.getJsonStr("utapi.json")
                    .map {
                        val utaSingle = PulseResultBeen(params.measureVal)
                        val type = object : TypeToken<HashMap<String, UtaPiBrokenDataBeen>>() {}.type
                        val utaCondition =
                            Gson().fromJson<HashMap<String, UtaPiBrokenDataBeen?>>(it, type)
                        // percentile bounds keyed by the whole-number CRL value
                        val data = utaCondition.get("${params.crlVal.toInt()}")

                        if (data != null) {
                            val p5 = data.P5.toFloat()
                            val p50 = data.P50.toFloat()
                            val p95 = data.P95.toFloat()
                            if (params.measureVal < p5) {
                                utaSingle.apply {
                                    percentile = "<P5"
                                }
                            } else if (params.measureVal in p5..p95) {
                                utaSingle.apply {
                                    percentile = "<P95且>P5"
                                }
                            } else if (params.measureVal > p95) {
                                utaSingle.apply {
                                    percentile = ">P95"
                                }
                            }
                        }
                        utaSingle
                    }
                    .flatMap { resultBeen ->
                        params.percent = resultBeen.percentile
                        api.submitUterusPulse(params).flatMap {
                            Observable.create<PulseResultBeen> { e ->
                                e.onNext(resultBeen)
                                e.onComplete()
                            }
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .apply {
                        subscribeOnMain(this, observer)
                    }
            }
    }

}
