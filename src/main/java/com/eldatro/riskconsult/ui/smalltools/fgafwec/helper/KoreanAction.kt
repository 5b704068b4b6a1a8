/*
 * Computes a z-score and optional percentile for HC, BPD, AC or FL at the week derived from
 * params. Each type uses a cubic mean and a linear standard deviation, both multiplied by 10.0.
 * calculate evaluates both at that week, takes (measurement - mu) / std, truncates the result to
 * two decimals and adds a percentile on request. EFW passes efw through with zScore left at 0.0.
 * interpolate returns 0 and getTypeName returns an empty string.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import java.math.BigDecimal
import kotlin.math.pow

class KoreanAction : BaseCalculation() {
    override fun calculate(
        params: FGAFWECParamsBeen,
        type: FGAFWECType,
        withPercentile: Boolean
    ): FGAFWECResultBeen? {
        val week = toDecimalWeeks(params.week, params.day)
        // Non-positive weeks return null, and so does a zero measurement in any of the four curve
        // branches.
        if (week <= 0) return null
        val result = FGAFWECResultBeen()
        var zScore = 0.0
        when (type) {
            FGAFWECType.HC -> {
                if (params.hc == 0f) return null
                result.measurementsValue = params.hc
                //HC的Mu
                val mu = (week.toDouble().pow(2.0) * 0.04319 + (0.46709 * week + -3.31851) - week.toDouble()
                    .pow(3.0) * 0.00081) * 10.0
                //HC的Std
                val std = (0.00582 * week + 0.79535) * 10.0
                // Example at week 20: mu = (17.276 + 6.02329 - 6.48) * 10 ≈ 168.19 and std =
                // 0.91175 * 10 ≈ 9.12, so hc = 178 gives ≈ 1.0756.
                zScore = (params.hc - mu) / std
            }
            FGAFWECType.BPD -> {
                if (params.bpd == 0f) return null
                result.measurementsValue = params.bpd
                //BPD的Mu
                val mu = (week.toDouble().pow(2.0) * 0.0097 + (0.17317 * week + -1.20148) - week.toDouble()
                    .pow(3.0) * 0.00019) * 10.0
                //BPD的Std
                val std = (0.0039 * week + 0.22524) * 10.0
                zScore = (params.bpd - mu) / std
            }
            FGAFWECType.AC -> {
                if (params.ac == 0f) return null
                result.measurementsValue = params.ac
                //AC的Mu
                val mu = (week.toDouble().pow(2.0) * 0.01152 + (1.0486 * week + -8.2267) - week.toDouble()
                    .pow(3.0) * 0.00028) * 10.0
                //AC的Std
                val std = (0.03076 * week + 0.32373) * 10.0
                zScore = (params.ac - mu) / std
            }
            FGAFWECType.FL -> {
                if (params.fl == 0f) return null
                result.measurementsValue = params.fl
                //FL的Mu
                val mu = (0.39453 * week + -3.81498 - week.toDouble().pow(2.0) * 0.00192 - week.toDouble()
                    .pow(3.0) * 3e-05) * 10.0
                //FL的Std
                val std = (0.00485 * week + 0.13008) * 10.0
                // Because mu and std share the factor 10, the z-score equals (fl / 10 - m) / s,
                // where m and s are the unscaled polynomials.
                zScore = (params.fl - mu) / std
            }
            FGAFWECType.EFW -> {
                // EFW has no curve here; zScore remains 0.0 whatever efw holds, and a zero efw is
                // not rejected.
                result.measurementsValue = params.efw
            }
        }
        // Truncation is toward zero, so the 1.0756 from the HC example is stored as 1.07.
        result.zScore = BigDecimal(zScore).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
        if (withPercentile) result.percentile = percentileOf(zScore)
        return result
    }

    override fun interpolate(hc: Float, ac: Float, fl: Float): Float = 0f
    override fun getTypeName(context: Context, type: FGAFWECType): String = ""
}
