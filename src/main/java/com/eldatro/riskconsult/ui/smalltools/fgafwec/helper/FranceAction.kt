/*
 * Computes a z-score, and optionally a percentile, for one fetal measurement against a French
 * reference. The week and day become decimal weeks w through the inherited toDecimalWeeks, and the
 * selected FGAFWECType picks a cubic mean and a linear standard deviation at that w. A shared tail
 * then truncates the z-score to two places and, on request, asks the inherited percentileOf for a
 * percentile. A null result means w is not positive or the chosen measurement was entered as zero.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import java.math.BigDecimal

class FranceAction : BaseCalculation() {
    override fun calculate(
        params: FGAFWECParamsBeen,
        type: FGAFWECType,
        withPercentile: Boolean
    ): FGAFWECResultBeen? {
        val decimalWeeks = toDecimalWeeks(params.week, params.day)

        // A non-positive age gives no result, so every formula below only ever sees w > 0.
        if (decimalWeeks <= 0) return null
        val result = FGAFWECResultBeen()

        var zScore = 0.0
        var measurement = 0.0
        when (type) {
            FGAFWECType.HC -> {
                // An exactly zero value counts as not entered; only the selected type's field is
                // checked, so the other measurements may be zero.
                if (params.hc == 0.0f) return null
                result.measurementsValue = params.hc

                //参考值：44.4924 - 2.7182w + 0.6673w² - 0.0107w³
                //标准偏差：σ = 2.7945 + 0.345w
                measurement =
                    44.4924 - 2.7182 * decimalWeeks + 0.6673 * Math.pow(decimalWeeks, 2.0) - 0.0107 * Math.pow(decimalWeeks, 3.0)
                val sd = 2.7945 + 0.345 * decimalWeeks
                // At w = 20 the mean is 44.4924 - 54.364 + 266.92 - 85.6 ≈ 171.45 and σ = 9.6945,
                // so hc = 180 gives z ≈ 0.882.
                zScore = (params.hc - measurement) / sd
            }
            FGAFWECType.BPD -> {
                if (params.bpd == 0.0f) return null
                result.measurementsValue = params.bpd

                //参考值：31.2452 - 2.8466w + 0.2577w² - 0.0037w³
                //标准偏差：σ = 1.5022 + 0.0636w
                measurement =
                    31.2452 - 2.8466 * decimalWeeks + 0.2577 * Math.pow(decimalWeeks, 2.0) - 0.0037 * Math.pow(decimalWeeks, 3.0)
                val sd =
                    1.5022 + 0.0636 * decimalWeeks
                zScore = (params.bpd - measurement) / sd
            }
            FGAFWECType.AC -> {
                if (params.ac == 0.0f) return null
                result.measurementsValue = params.ac

                //参考值：42.7794 - 2.7882w + 0.5715w² - 0.008w³
                //标准偏差：σ = -2.3658 + 0.6459w
                measurement =
                    42.7794 - 2.7882 * decimalWeeks + 0.5715 * Math.pow(decimalWeeks, 2.0) - 0.008 * Math.pow(decimalWeeks, 3.0)
                // This σ is positive only for w above about 3.66, where -2.3658 + 0.6459w crosses
                // zero.
                val sd =
                    -2.3658 + 0.6459 * decimalWeeks
                zScore = (params.ac - measurement) / sd
            }
            FGAFWECType.FL -> {
                if (params.fl == 0.0f) return null
                result.measurementsValue = params.fl

                //参考值：-27.085 + 2.9223w + 0.0148w² - 0.0006w³
                //标准偏差：σ = 1.0809 + 0.0609w
                measurement =
                    -27.085 + 2.9223 * decimalWeeks + 0.0148 * Math.pow(decimalWeeks, 2.0) - 0.0006 * Math.pow(decimalWeeks, 3.0)
                val sd =
                    1.0809 + 0.0609 * decimalWeeks
                zScore = (params.fl - measurement) / sd
            }
            FGAFWECType.EFW -> {
                //暂不支持计算
                result.measurementsValue = params.efw
            }
        }
        // ROUND_DOWN cuts toward zero, so 0.882 becomes 0.88 and -1.239 becomes -1.23;
        // percentileOf still receives the unrounded z-score.
        result.zScore = BigDecimal(zScore).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
        if (withPercentile)
            result.percentile = percentileOf(zScore)
        return result
    }

    override fun interpolate(hc: Float, ac: Float, fl: Float) = 0.0f

    override fun getTypeName(
        context: Context,
        type: FGAFWECType
    ) = ""
}
