/*
 * Scores fetal measurements against Hadlock formulas. Decimal weeks w come from the inherited
 * toDecimalWeeks, and HC, BPD, AC and FL are compared with a polynomial mean in w using a fixed
 * standard deviation per type. For EFW, interpolate derives a weight from hc, ac and fl, and that
 * weight is scored on a natural-log scale against a quadratic mean. Unlike the optional percentile
 * in the calculate methods above, this calculate fills in the percentile whatever withPercentile
 * holds.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import java.math.BigDecimal

class HadlockAction : BaseCalculation() {
    override fun getTypeName(
        context: Context,
        type: FGAFWECType
    ) = when (type) {
        FGAFWECType.HC -> context.resources.getString(R.string.fgafwec_hadlock_use_limit_hc)
        FGAFWECType.BPD -> context.resources.getString(R.string.fgafwec_hadlock_use_limit_bpd)
        FGAFWECType.AC -> context.resources.getString(R.string.fgafwec_hadlock_use_limit_ac)
        FGAFWECType.FL -> context.resources.getString(R.string.fgafwec_hadlock_use_limit_fl)
        FGAFWECType.EFW -> context.resources.getString(R.string.fgafwec_hadlock_use_limit_efw)
    }

    /**
     * The terms match HK2008Action's interpolate in a different order, so both give the same
     * weight; for example, hc = 300, ac = 300 and fl = 60 gives about 2100.
     */
    override fun interpolate(hc: Float, ac: Float, fl: Float): Float {
        return (if (ac != 0.0f && fl != 0.0f && hc != 0.0f) {
            //ac:腹围
            //hc:头围
            //fl:股骨长
            //EFW:估测校正体重
            //Log10 EFW = 1.326 - 0.00326(ac / 10)(fl / 10) + 0.0107(hc / 10) + 0.0438(ac / 10) + 0.158(fl / 10)
            Math.pow(
                10.0, 1.326 -
                        0.00326 * ac / 10.0 * fl / 10.0 +
                        0.0107 * hc / 10.0 +
                        0.0438 * ac / 10.0 +
                        0.158 * fl / 10.0
            )
        } else 0.0).toFloat()
    }

    override fun calculate(
        params: FGAFWECParamsBeen,
        type: FGAFWECType,
        withPercentile: Boolean
    ): FGAFWECResultBeen? {
        val decimalWeeks = toDecimalWeeks(params.week, params.day)

        // A non-positive age gives no result, so the formulas below only see w > 0.
        if (decimalWeeks <= 0) return null
        val result = FGAFWECResultBeen()

        var zScore = 0.0
        var measurement = 0.0
        when (type) {
            FGAFWECType.HC -> {
                // An exactly zero value counts as not entered; only the selected type's field is
                // checked.
                if (params.hc == 0.0f) return null
                result.measurementsValue = params.hc

                //头围：(1.56w – 11.48 – 0.0002548w³) * 10 ± 10  (w:胎龄（周数）)
                measurement = (1.56 * decimalWeeks - 11.48 - 0.0002548 * Math.pow(decimalWeeks, 3.0)) * 10
                // Here σ is a fixed 10 at every age. At w = 20 the mean is (31.2 - 11.48 - 2.0384)
                // × 10 ≈ 176.82, so hc = 180 gives z ≈ 0.318, stored as 0.31.
                val sd = 10.0
                zScore = (params.hc - measurement) / sd
            }
            FGAFWECType.BPD -> {
                if (params.bpd == 0.0f) return null
                result.measurementsValue = params.bpd

                //双顶径：(0.41w – 3.08 – 0.000061w³) * 10 ± 3  (w:胎龄（周数）)
                measurement = (0.41 * decimalWeeks - 3.08 - 0.000061 * Math.pow(decimalWeeks, 3.0)) * 10
                val sd = 3.0
                zScore = (params.bpd - measurement) / sd
            }
            FGAFWECType.AC -> {
                if (params.ac == 0.0f) return null
                result.measurementsValue = params.ac

                //腹围：(1.61w – 13.3 – 0.00998w²) * 10 ± 13.4  (w:胎龄（周数）)
                measurement = (1.61 * decimalWeeks - 13.3 - 0.00998 * Math.pow(decimalWeeks, 2.0)) * 10
                val sd = 13.4
                zScore = (params.ac - measurement) / sd
            }
            FGAFWECType.FL -> {
                if (params.fl == 0.0f) return null
                result.measurementsValue = params.fl

                //股骨长：(0.427w – 3.91 – 0.0034w²) * 10 ± 3  (w:胎龄（周数）)
                measurement = (0.427 * decimalWeeks - 3.91 - 0.0034 * Math.pow(decimalWeeks, 2.0)) * 10
                val sd = 3.0
                zScore = (params.fl - measurement) / sd
            }
            FGAFWECType.EFW -> {
                // The computed weight is stored as the displayed measurement. When any input is
                // zero there is no weight and no result is given.
                if (params.hc == 0.0f || params.ac == 0.0f || params.fl == 0.0f) return null
                measurement = interpolate(params.hc, params.ac, params.fl).also {
                    result.measurementsValue = it
                }.toDouble()
                //logEFW = 0.578 + 0.332w -0.00354w2 ± 0.120   (w:胎龄（周数）)
                val logEFW = 0.578 + 0.332 * decimalWeeks - 0.00354 * Math.pow(decimalWeeks, 2.0)
                val sd = 0.12
                // Math.log is the natural log. At w = 30 the mean is 0.578 + 9.96 - 3.186 = 7.352,
                // and a weight of 1500 has ln ≈ 7.313, so z ≈ -0.32.
                zScore = (Math.log(measurement).toFloat() - logEFW) / sd
            }
        }
        // ROUND_DOWN cuts toward zero, so -0.32x becomes -0.32; percentileOf gets the unrounded
        // value.
        result.zScore = BigDecimal(zScore).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
        // The percentile is set whatever withPercentile holds.
        result.percentile = percentileOf(zScore)
        return result
    }
}
