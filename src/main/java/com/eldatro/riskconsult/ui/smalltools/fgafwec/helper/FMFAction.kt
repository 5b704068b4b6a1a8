/*
 * Computes a z-score, and optionally a percentile, for one fetal measurement type using log-scale
 * medians. For HC, BPD and AC, the median is 10 raised to a quadratic in decimal weeks, minus an
 * offset, and z is the log10 distance from that median divided by a fixed log-SD. FL instead
 * compares the square root of the measurement with a quadratic mean. It returns null for a
 * non-positive age or a zero measurement, and truncates the z-score to two decimals as in
 * ConcordAction.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import java.math.BigDecimal
import kotlin.math.log10
import kotlin.math.pow

/**
 * @description: 胎儿医学基金会计算
 */
@Suppress("LocalVariableName")
class FMFAction : BaseCalculation() {

    override fun interpolate(startValue: Float, endValue: Float, fraction: Float): Float {
        return 0f
    }

    override fun calculate(
        params: FGAFWECParamsBeen,
        fgafwec: FGAFWECType,
        hasPercentile: Boolean
    ): FGAFWECResultBeen? {
        val nc = toDecimalWeeks(params.week, params.day)
        // An age of zero weeks and zero days yields no result, as does any negative age.
        if (nc <= 0) return null
        val result = FGAFWECResultBeen()
        var u = 0.0
        when (fgafwec) {
            FGAFWECType.HC -> {//头围
                if (params.hc == 0f)return null
                result.measurementsValue = params.hc

                // The median in measurement units is 10 to the fitted quadratic, minus 1. BPD uses
                // an offset of 5 and AC an offset of 9.
                val me = 10.0.pow(1.3369692 +0.0596493 *nc - 0.0007494*nc.pow(2)) - 1
                // Written as 10^k so that log10(sdInSd) recovers k exactly, making one SD equal
                // 0.01997 in log10 units.
                val sdInSd = 10.0.pow(0.01997)
                u = log10(params.hc.toDouble()) - log10(me)
                // If hc equals me, z is 0. If hc is me × 10^0.01997 (about 4.7% larger), z is 1.
                u /= log10(sdInSd)
            }
            FGAFWECType.BPD -> {//双顶径
                if (params.bpd == 0f)return null
                result.measurementsValue = params.bpd

                val me = 10.0.pow(0.9446108 + 0.0509883 *nc - 0.0006097*nc.pow(2)) - 5
                val sdInSd = 10.0.pow(0.02056)
                u = log10(params.bpd.toDouble()) - log10(me)
                u /= log10(sdInSd)
            }
            FGAFWECType.AC -> {//腹围
                if (params.ac == 0f)return null
                result.measurementsValue = params.ac

                val me = 10.0.pow(1.3257977 + 0.0552337 *nc - 0.0006146*nc.pow(2)) - 9
                val sdInSd = 10.0.pow(0.02947)
                u = log10(params.ac.toDouble()) - log10(me)
                u /= log10(sdInSd)
            }
            FGAFWECType.FL -> {//股骨长
                if (params.fl == 0f)return null
                result.measurementsValue = params.fl
                // For FL the model is on the square-root scale: me is the expected √fl, and one SD
                // there is 0.1852.
                val me = 0.4263429 * nc - 1.1132444 - nc.pow(2) * 0.0045992
                u = (params.fl.toDouble().pow(0.5) - me) / 0.1852
            }
            // Like the Concord version, EFW records the weight but fixes z at 0.
            FGAFWECType.EFW -> {//估计胎儿体重
                result.measurementsValue = params.efw
                u = 0.0
            }
        }
        // The truncated value is shown as the z-score, while the percentile lookup receives the
        // full-precision u.
        result.zScore = BigDecimal(u).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
        if (hasPercentile) result.percentile = percentileOf(u)
        return result
    }

    override fun getTypeName(context: Context, fgafwec: FGAFWECType): String {
        return ""
    }

}
