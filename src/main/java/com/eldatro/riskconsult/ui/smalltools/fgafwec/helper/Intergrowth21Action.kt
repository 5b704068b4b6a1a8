/*
 * Computes a z-score, and on request a percentile, for one measurement type at the week derived
 * from params.week and params.day. For HC, BPD, AC and FL, calculate evaluates mu and sigma curves
 * at that week and divides the measurement's distance from mu by sigma. EFW works differently:
 * interpolate first derives a value from hc and ac, and calculate then applies a power-transformed
 * formula using lambda, mu and sigma curves. The result holds the measurement used, the z-score
 * cut to two decimals and an optional percentile. getTypeName supplies a localized label for each
 * type.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import java.math.BigDecimal
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow

class Intergrowth21Action : BaseCalculation() {

    override fun calculate(
        params: FGAFWECParamsBeen,
        type: FGAFWECType,
        withPercentile: Boolean
    ): FGAFWECResultBeen? {
        val week = toDecimalWeeks(params.week, params.day)
        // A week of zero or less returns null, which also keeps ln(week) and week.pow(-2.0) below
        // defined.
        if (week <= 0) return null
        val result = FGAFWECResultBeen()
        var zScore = 0.0
        when (type) {
            FGAFWECType.HC -> {
                // A zero measurement is taken as not entered and yields null instead of a z-score;
                // the same rule holds in each branch.
                if (params.hc == 0f) return null
                result.measurementsValue = params.hc
                //HC的Mu
                val mu = week.pow(2.0) * 1.69267 + -28.2849 - ln(week) * (week.pow(2.0) * 0.397485)
                //HC的Sigma
                val sigma = week.pow(3.0) * 0.0136772 + 1.98735 - ln(week) * (week.pow(3.0) * 0.00726264) +
                        ln(week).pow(2.0) * (week.pow(3.0) * 0.000976253)
                // Worked example at week 20: mu ≈ 172.48 and sigma ≈ 7.44, so hc = 180 gives (180
                // - 172.48) / 7.44 ≈ 1.01.
                zScore = (params.hc - mu) / sigma
            }
            FGAFWECType.BPD -> {
                if (params.bpd == 0f) return null
                result.measurementsValue = params.bpd
                //BPD的Mu
                val mu = week.pow(2.0) * 0.158369 + 5.60878 - week.pow(3.0) * 0.00256379
                //BPD的Sigma
                val sigma = exp(
                    week.pow(3.0) * 0.00150557 + 0.101242 - ln(week) * (week.pow(3.0) * 0.000771535) +
                            ln(week).pow(2.0) * (week.pow(3.0) * 9.99638e-05)
                )
                // Unlike the HC and AC sigmas, the BPD and FL sigmas pass through exp, so they are
                // positive at any week.
                zScore = (params.bpd - mu) / sigma
            }
            FGAFWECType.AC -> {
                if (params.ac == 0f) return null
                result.measurementsValue = params.ac
                //AC的Mu
                val mu = 11.6772 * week + -81.3243 - week.pow(3.0) * 0.000561865
                //AC的Sigma
                val sigma = week.pow(2.0) * 0.121445 + -4.36302 - week.pow(3.0) * 0.0130256 +
                        ln(week) * (week.pow(3.0) * 0.00282143)
                zScore = (params.ac - mu) / sigma
            }
            FGAFWECType.FL -> {
                if (params.fl == 0f) return null
                result.measurementsValue = params.fl
                //FL的Mu
                val mu = 4.32298 * week + -39.9616 - week.pow(2.0) * 0.0380156
                //FL的Sigma
                val sigma = exp(week.pow(3.0) * 9.17972e-06 + (0.605843 - week.pow(-2.0) * 42.0014))
                zScore = (params.fl - mu) / sigma
            }
            FGAFWECType.EFW -> {
                // fw is 0 whenever hc or ac is 0, and fl does not enter it, so EFW needs both hc
                // and ac.
                val fw = interpolate(params.hc, params.ac, params.fl)
                if (fw == 0f) return null
                result.measurementsValue = fw
                //EFW的Lambda（Box-Cox 幂）
                val lambda = week.pow(3.0) * 0.0002301829 + (-4.257629 - week.pow(-2.0) * 2162.234)
                //EFW的Mu
                val mu = week.pow(3.0) * 0.0005019687 + 4.956737 - ln(week) * (week.pow(3.0) * 0.0001227065)
                //EFW的Sigma
                val sigma = week.pow(3.0) * 0.057559 + -6.997171 - ln(week) * (week.pow(3.0) * 0.01493946)
                // fw enters only through its natural log; ((ln fw / mu)^lambda - 1) is divided by
                // lambda times sigma scaled down by 10^-4.
                zScore = ((ln(fw) / mu).pow(lambda) - 1) * (sigma * 10.0.pow(-4) * lambda).pow(-1)
            }
        }
        // ROUND_DOWN truncates toward zero, so 1.239 becomes 1.23 and -1.239 becomes -1.23.
        result.zScore = BigDecimal(zScore).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
        // The percentile is taken from the unrounded zScore, not the truncated value; without
        // withPercentile the field is not set here.
        if (withPercentile) result.percentile = percentileOf(zScore)
        return result
    }

    override fun interpolate(hc: Float, ac: Float, fl: Float): Float {
        // Returns 0 when hc or ac is 0, which calculate treats as no value. Otherwise hc and ac
        // are divided by 1000 and fed into an exponential, with the ac cube terms evaluated in
        // Double and narrowed to Float.
        return if (ac == 0f || hc == 0f) 0f
        else exp(
            (hc / 1000f) * 3.13637 +
                    (5.08482 - (ac / 1000f).toDouble().pow(3.0)
                        .toFloat() * 54.06633 - (ac / 1000f).toDouble().pow(3.0).toFloat() * 95.80076 *
                            ln((ac / 1000f).toDouble()).toFloat())
        ).toFloat()
    }

    /**
     * Maps each of the five types to its own string resource; the when is exhaustive, so a new
     * enum value must be added here.
     */
    override fun getTypeName(context: Context, type: FGAFWECType): String = when (type) {
        FGAFWECType.HC -> context.resources.getString(R.string.fgafwec_ig_use_limit_hc)
        FGAFWECType.BPD -> context.resources.getString(R.string.fgafwec_ig_use_limit_bpd)
        FGAFWECType.AC -> context.resources.getString(R.string.fgafwec_ig_use_limit_ac)
        FGAFWECType.FL -> context.resources.getString(R.string.fgafwec_ig_use_limit_fl)
        FGAFWECType.EFW -> context.resources.getString(R.string.fgafwec_ig_use_limit_efw)
    }
}
