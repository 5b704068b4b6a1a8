/*
 * Scores fetal head, biparietal, abdominal and femur measurements, and an estimated weight,
 * against a Hong Kong reference. The calculation first turns week and day into decimal weeks w
 * with the inherited toDecimalWeeks. For HC, BPD, AC and FL it compares the entered value with a
 * cubic mean and a linear σ, both scaled by constant factors. For EFW, interpolate first derives a
 * weight from hc, ac and fl, and that weight is then scored with a skewed A, hs and θ model.
 * getTypeName only supplies a per-type text resource.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import java.math.BigDecimal

class HK2008Action : BaseCalculation() {
    override fun getTypeName(
        context: Context,
        type: FGAFWECType
    ) = when (type) {
        // Each type maps to its own string resource, so the Context must be able to resolve the
        // app's resources.
        FGAFWECType.HC -> context.resources.getString(R.string.fgafwec_hk_use_limit_hc)
        FGAFWECType.BPD -> context.resources.getString(R.string.fgafwec_hk_use_limit_bpd)
        FGAFWECType.AC -> context.resources.getString(R.string.fgafwec_hk_use_limit_ac)
        FGAFWECType.FL -> context.resources.getString(R.string.fgafwec_hk_use_limit_fl)
        FGAFWECType.EFW -> context.resources.getString(R.string.fgafwec_hk_use_limit_efw)
    }

    override fun interpolate(hc: Float, ac: Float, fl: Float): Float {
        // With hc = 300, ac = 300 and fl = 60 the exponent is 1.326 + 0.321 + 1.314 + 0.948 -
        // 0.5868 = 3.3222, so the weight is about 2100. Any zero input returns 0, which calculate
        // reads as no weight.
        return (if (ac != 0.0f && fl != 0.0f && hc != 0.0f) {
            //ac:腹围
            //hc:头围
            //fl:股骨长
            //EFW:估测校正体重
            //Log10 EFW = 1.326 + 0.0107(hc / 10) + 0.0438(ac / 10) + 0.158(fl / 10) - 0.00326(ac / 10)(fl / 10)
            Math.pow(
                10.0, 1.326 +
                        0.0107 * hc / 10.0 +
                        0.0438 * ac / 10.0 +
                        0.158 * fl / 10.0 -
                        0.00326 * ac / 10.0 * fl / 10.0
            )
        } else 0.0).toFloat()
    }

    override fun calculate(
        params: FGAFWECParamsBeen,
        type: FGAFWECType,
        withPercentile: Boolean
    ): FGAFWECResultBeen? {
        val decimalWeeks = toDecimalWeeks(params.week, params.day)

        // A non-positive age gives no result, so every formula below only sees w > 0.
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

                //头围：(-5.530556 + 0.766353w + 0.030694w² - 0.000643w³) * 10
                //标准偏差：(0.539913 + 0.007092w) * 12.53
                measurement = (0.766353 * decimalWeeks - 5.530556 + 0.030694 * Math.pow(decimalWeeks, 2.0) - 0.000643 * Math.pow(decimalWeeks, 3.0)) * 10
                val sd = (0.539913 + 0.007092 * decimalWeeks) * 12.53
                // At w = 20 the mean is (15.327 - 5.5306 + 12.2776 - 5.144) × 10 ≈ 169.30 and σ =
                // 0.681753 × 12.53 ≈ 8.542, so hc = 180 gives z ≈ 1.25.
                zScore = (params.hc - measurement) / sd
            }
            FGAFWECType.BPD -> {
                if (params.bpd == 0.0f) return null
                result.measurementsValue = params.bpd

                //双顶径：(-1.295192 + 0.197042w + 0.008247w² - 0.000163w³) * 10
                //标准偏差：(0.176837 + 0.002714w) * 12.53
                measurement = (0.197042 * decimalWeeks - 1.295192 + 0.008247 * Math.pow(decimalWeeks, 2.0) - 0.000163 * Math.pow(decimalWeeks, 3.0)) * 10
                val sd = (0.176837 + 0.002714 * decimalWeeks) * 12.53
                zScore = (params.bpd - measurement) / sd
            }
            FGAFWECType.AC -> {
                if (params.ac == 0.0f) return null
                result.measurementsValue = params.ac

                //腹围：(-6.181539 + 0.884154w + 0.013282w² - 0.000255w³) * 10
                //标准偏差：(0.056796 + 0.031209w) * 12.53
                measurement = (0.884154 * decimalWeeks - 6.181539 + 0.013282 * Math.pow(decimalWeeks, 2.0) - 0.000255 * Math.pow(decimalWeeks, 3.0)) * 10
                // Unlike the other σ terms here, this one has a small intercept, so it grows
                // almost in proportion to w.
                val sd = (0.056796 + 0.031209 * decimalWeeks) * 12.53
                zScore = (params.ac - measurement) / sd
            }
            FGAFWECType.FL -> {
                if (params.fl == 0.0f) return null
                result.measurementsValue = params.fl

                //股骨长：(-4.445082 + 0.492073w - 0.0067w² + 0.000042w³) * 10
                //标准偏差：(0.103184 + 0.002539w) * 12.53
                measurement = (0.492073 * decimalWeeks - 4.445082 - 0.0067 * Math.pow(decimalWeeks, 2.0) + 0.000042 * Math.pow(decimalWeeks, 3.0)) * 10
                val sd = (0.103184 + 0.002539 * decimalWeeks) * 12.53
                zScore = (params.fl - measurement) / sd
            }
            FGAFWECType.EFW -> {
                // measurementsValue gets the computed weight, not a user-entered value; a zero
                // weight means a measurement is missing and returns null.
                measurement = interpolate(params.hc, params.ac, params.fl).also {
                    result.measurementsValue = it
                }.toDouble()
                if (measurement == 0.0) return null

                //A = -18.787389 + 0.695183w
                //hs = 0.556843 + 0.333584w - 0.003642w²
                //θ = EXP(-3.644433 - 0.022691w)
                //Z = ((ln(EFW) / hs)^A - 1) / (θ * A)
                //w：胎龄（周数）
                val A = 0.695183 * decimalWeeks - 18.787389
                val hs = 0.333584 * decimalWeeks + 0.556843 - 0.003642 * Math.pow(decimalWeeks, 2.0)
                val theta = Math.exp(-3.644433 - decimalWeeks * 0.022691)
                // At w = 30, A ≈ 2.0681, hs ≈ 7.2866 and θ ≈ 0.01323. A weight of 1500 has ln ≈
                // 7.3132, so the base is about 1.00366, the power minus 1 is about 0.00758, and z
                // ≈ 0.00758 / 0.02737 ≈ 0.277.
                zScore =
                    (Math.pow(Math.log(measurement).toFloat() / hs, A) - 1) * Math.pow(theta * A, -1.0)
            }
        }
        // The BigDecimal(Double) constructor throws NumberFormatException on NaN or infinity. The
        // EFW formula yields NaN when A is exactly 0, because 0 × ∞ is NaN.
        result.zScore = BigDecimal(zScore).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
        if (withPercentile)
            // The percentile is computed only on request; otherwise the field keeps whatever
            // FGAFWECResultBeen starts with.
            result.percentile = percentileOf(zScore)
        return result
    }
}
