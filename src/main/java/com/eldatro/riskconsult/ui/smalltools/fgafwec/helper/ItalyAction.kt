/*
 * Computes a z-score and optional percentile for HC, BPD, AC or FL at the week derived from
 * params, using a cubic mean and a linear standard deviation for each type. calculate evaluates
 * both at that week, takes (measurement - mu) / std, truncates the result to two decimals and adds
 * a percentile when asked. EFW has no curve here: the entered efw passes through with a z-score of
 * 0. interpolate returns 0 and getTypeName returns an empty string.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import java.math.BigDecimal
import kotlin.math.pow

class ItalyAction : BaseCalculation() {
    override fun calculate(
        params: FGAFWECParamsBeen,
        type: FGAFWECType,
        withPercentile: Boolean
    ): FGAFWECResultBeen? {
        val week = toDecimalWeeks(params.week, params.day)
        // Weeks of zero or less return null, and so does a zero measurement in any of the four
        // curve branches.
        if (week <= 0) return null
        val result = FGAFWECResultBeen()
        var zScore = 0.0
        when (type) {
            FGAFWECType.HC -> {
                if (params.hc == 0f) return null
                result.measurementsValue = params.hc
                //HC的Mu
                val mu =
                    week.toDouble().pow(2.0) * 0.576 + (0.506 * week + 18.841) - week.toDouble()
                        .pow(3.0) * 0.00973
                //HC的Std
                val std = 0.295 * week + 1.795
                // Example at week 20: mu = 230.4 + 28.961 - 77.84 = 181.521 and std = 7.695, so hc
                // = 190 gives 8.479 / 7.695 ≈ 1.10.
                zScore = (params.hc - mu) / std
            }
            FGAFWECType.BPD -> {
                if (params.bpd == 0f) return null
                result.measurementsValue = params.bpd
                //BPD的Mu
                val mu =
                    week.toDouble().pow(2.0) * 0.186 + (12.707 - 0.771 * week) - week.toDouble()
                        .pow(3.0) * 0.00291
                //BPD的Std
                val std = 0.069 * week + 1.174
                zScore = (params.bpd - mu) / std
            }
            FGAFWECType.AC -> {
                if (params.ac == 0f) return null
                result.measurementsValue = params.ac
                //AC的Mu
                val mu =
                    week.toDouble().pow(2.0) * 0.214 + (7.209 * week + -40.349) - week.toDouble()
                        .pow(3.0) * 0.00383
                //AC的Std
                val std = 0.542 * week - 1.447
                // The AC std has a negative intercept; at week 20 it is 0.542 * 20 - 1.447 =
                // 9.393.
                zScore = (params.ac - mu) / std
            }
            FGAFWECType.FL -> {
                if (params.fl == 0f) return null
                result.measurementsValue = params.fl
                //FL的Mu
                val mu =
                    3.597 * week + -32.045 - week.toDouble().pow(2.0) * 0.00917 - week.toDouble()
                        .pow(3.0) * 0.000353
                //FL的Std
                val std = 0.061 * week + 0.676
                zScore = (params.fl - mu) / std
            }
            FGAFWECType.EFW -> {
                // There is no zero check and no curve here, so zScore stays 0.0; the result
                // reports 0 and, when asked, the percentile of 0.
                result.measurementsValue = params.efw
            }
        }
        result.zScore = BigDecimal(zScore).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
        // The percentile uses the unrounded zScore; when withPercentile is false the field is left
        // untouched here.
        if (withPercentile) result.percentile = percentileOf(zScore)
        return result
    }

    override fun interpolate(hc: Float, ac: Float, fl: Float): Float = 0f
    override fun getTypeName(context: Context, type: FGAFWECType): String = ""
}
