/*
 * Computes the pulsatility index z-score and percentile from gestational age on an IO thread. The
 * percentile is looked up in a table read from the z.json asset. The result is then submitted
 * through the API, and the locally computed result is delivered to the observer on the main
 * thread.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi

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
import kotlin.math.pow

class UAPIModelImpl : CalculatorModelImpl(),UAPIContract.Model {

    override fun calculate(observer: Observer<PulseResultBeen>, params: UAPIParamsBeen) {
        AssetsUtil.getJsonStr("z.json").map {
            // The result starts with the raw PI, and the z-score and percentile are filled in
            // below.
            val been = PulseResultBeen(params.measureVal)

            val gson = Gson()
            // The asset is read as a map from row key to a map from column key to percentile text.
            val linkedHashType = object : TypeToken<Map<String, Map<String, String>>>() {}.type
            val map:Map<String,Map<String,String>> = gson.fromJson(it,linkedHashType)

            // z-score of log10(PI) against mean and SD by gestational age in days
            val days = params.week * 7f + params.day
            // For week 30 day 0, days is 210, sd ≈ 0.0667 and the mean is 1.6473 − 0.631 ≈ 1.016.
            // A PI of 1.0 then gives z ≈ (0 − 0.0070) / 0.0667 ≈ −0.105.
            val sd = days.pow(2) * 9.355E-7 + (0.08713 - 0.0002936 * days)
            val z = (Math.log10(params.measureVal.toDouble()) - Math.log10(1.6473 - 0.003005 * days)) / sd

            // ROUND_DOWN truncates toward zero, so −0.105 is stored as −0.10.
            been.zScore = BigDecimal(z).setScale(2, BigDecimal.ROUND_DOWN).toFloat()

            // Beyond ±3 the table is skipped and fixed percentile strings are used.
            if (z > 3){
                been.percentile = "1"
            }else if (z < -3){
                been.percentile = "0"
            }else{
                // table is keyed by z to one decimal, then by its second decimal digit
                val rowKey = BigDecimal(z).setScale(1, BigDecimal.ROUND_DOWN).toString().replace("\\.0+$".toRegex(),"").let { if (z < 0 && it == "0") "-0" else it }
                // For z = 1.234, the second decimal digit 3 becomes 0.03. A zero digit becomes
                // 0.0, which is looked up as "0".
                val columnKey = (z.absoluteValue * 100).toInt()%10/100f

                // For z ≈ −0.105 the row is "-0.1" and the column "0". A small negative z such as
                // −0.05 truncates to row "0", which is relabelled "-0" to keep the sign. A missing
                // row or column yields "0".
                been.percentile = map[rowKey]?.get("$columnKey".replace("\\.0+$".toRegex(),"")) ?: "0"
            }

            been
        }.flatMap { resultBeen ->
            params.zScore = resultBeen.zScore
            // The computed values travel with the submitted request.
            params.percent = resultBeen.percentile
            // The server's reply is ignored, and for each item it emits the local result is sent
            // followed by completion. An error from the request reaches the observer instead of
            // any result.
            api.submitUmbilicalPulse(params).flatMap {
                Observable.create<PulseResultBeen> { emitter ->
                    emitter.onNext(resultBeen)
                    emitter.onComplete()
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }
}
