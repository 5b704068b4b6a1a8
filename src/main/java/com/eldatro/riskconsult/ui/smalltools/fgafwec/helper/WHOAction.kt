/*
 * Turns a fetal measurement and gestational week into one of ten fixed z-score bands, and can also
 * turn it into a percentile. The bands come from per-week threshold lists in the who.json asset.
 * calculate picks the value and the list for the requested type, and zScoreFor maps the value to a
 * band score. The score is then truncated for display, while percentileOf receives the untruncated
 * score.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import java.math.BigDecimal

class WHOAction : BaseCalculation() {
    /**
     * Parsed once on first use. The outer key is the measurement ("hc", "bpd", "ac", "fl", "efw"),
     * the inner key is the week number as a string, and each value is a list of thresholds.
     */
    private val map: HashMap<String, HashMap<String, List<Float>>> by lazy {
        Gson().fromJson<HashMap<String, HashMap<String, List<Float>>>>(
            AssetsUtil.getJsonStr2("who.json"),
            object : TypeToken<HashMap<String, HashMap<String, List<Float>>>>() {}.type
        )
    }
    /**
     * Band scores that line up by index with each week's threshold list; 2.2 is also returned when
     * the value is not below any threshold.
     */
    private val zScoreList:Array<Double> by lazy {
        arrayOf(-2.2,-1.7,-1.4,-0.8,-0.4,0.4,0.8,1.4,1.7,2.2)
    }

    override fun calculate(
        params: FGAFWECParamsBeen,
        type: FGAFWECType,
        withPercentile: Boolean
    ): FGAFWECResultBeen? {
        // A zero week, or a zero HC/BPD/AC/FL value, counts as no input and gives no result; EFW
        // skips the zero check and leaves measurementsValue unset.
        if (params.week == 0) return null
        val week = params.week.toString()
        val been=FGAFWECResultBeen()
        var zScore=0.0
        when(type){
            FGAFWECType.HC -> {
                if (params.hc==0f) return null
                been.measurementsValue=params.hc
                zScore=zScoreFor(params.hc, map["hc"]?.get(week))
            }
            FGAFWECType.BPD -> {
                if (params.bpd==0f) return null
                been.measurementsValue=params.bpd
                zScore=zScoreFor(params.bpd, map["bpd"]?.get(week))
            }
            FGAFWECType.AC ->{
                if (params.ac==0f) return null
                been.measurementsValue=params.ac
                zScore=zScoreFor(params.ac, map["ac"]?.get(week))
            }
            FGAFWECType.FL -> {
                if (params.fl==0f) return null
                been.measurementsValue=params.fl
                zScore=zScoreFor(params.fl, map["fl"]?.get(week))
            }
            FGAFWECType.EFW -> {
                zScore=zScoreFor(params.efw, map["efw"]?.get(week))
            }
        }
        // ROUND_DOWN truncates toward zero at two decimals, and only the stored zScore is
        // truncated.
        been.zScore=BigDecimal(zScore).setScale(2,BigDecimal.ROUND_DOWN).toFloat()
        if (withPercentile){
            been.percentile= percentileOf(zScore)
        }
        return been
    }

    /**
     * Returns the band of the first threshold the value falls below: below list[0] gives -2.2, and
     * at least list[0] but below list[1] gives -1.7. A missing key or week, or an empty list,
     * gives 0.0.
     */
    private fun zScoreFor(value: Float, list: List<Float>?): Double {
        if (list.isNullOrEmpty()) return 0.0
        list.forEachIndexed { index, f ->
            if (value<f)return zScoreList[index]
        }
        return 2.2
    }

    override fun interpolate(value1: Float, value2: Float, value3: Float): Float = 0f

    override fun getTypeName(context: Context, type: FGAFWECType): String= ""
}
