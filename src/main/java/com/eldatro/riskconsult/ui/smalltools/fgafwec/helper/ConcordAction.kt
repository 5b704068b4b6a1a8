/*
 * Computes a z-score, and optionally a percentile, for one fetal measurement type. The expected
 * mean is a polynomial in (age − 26) weeks and the SD grows linearly with age. The result carries
 * the raw measurement, the z-score truncated to two decimals, and the percentile string from
 * percentileOf. It returns null when the decimal age is not positive or when the measurement
 * chosen for that type is 0.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import java.math.BigDecimal
import kotlin.math.pow

/**
 * @description: Concord 公式计算
 */
@Suppress("LocalVariableName")
class ConcordAction : BaseCalculation() {

    override fun interpolate(startValue: Float, endValue: Float, fraction: Float): Float {
        return 0f
    }

    @Suppress("LocalVariableName", "NAME_SHADOWING")
    override fun calculate(
        params: FGAFWECParamsBeen,
        fgafwec: FGAFWECType,
        hasPercentile: Boolean
    ): FGAFWECResultBeen? {
        val nc = toDecimalWeeks(params.week, params.day)
        // Any age of zero weeks and zero days, or a negative one, produces no result.
        if (nc <= 0) return null
        val result = FGAFWECResultBeen()
        var u = 0.0
        var sigma = 0.0
        when (fgafwec) {
            FGAFWECType.HC -> {//头围
                if (params.hc == 0f) return null
                result.measurementsValue = params.hc

                // Centring on week 26 makes the constant term the mean at exactly 26 weeks.
                val nc_26 = nc - 26
                u = 10.21927 * nc_26 + 243.08436 - nc_26.pow(2) * 0.15379
                nc_26.pow(3)
                sigma = 6.46603 + 0.11823 * nc
                // The z-score is the distance of the measurement from the mean in SD units. At nc
                // = 26, the mean is 243.08436 and sigma is 9.54001, so hc = 250 gives about 0.725.
                u = (params.hc - u) / sigma
            }
            FGAFWECType.BPD -> {//双顶径
                if (params.bpd == 0f)return null
                result.measurementsValue = params.bpd

                val nc_26 = nc - 26
                u = 3.02717 * nc_26 + 66.6219 - nc_26.pow(2) * 0.02264
                nc_26.pow(3)
                sigma = 2.24668 + 0.0312 * nc
                u = (params.bpd - u) / sigma
            }
            FGAFWECType.AC -> {//腹围
                if (params.ac == 0f)return null
                result.measurementsValue = params.ac

                val nc_26 = nc - 26
                // AC is the only type whose cubic term enters the mean.
                u = 10.90063 * nc_26 + 220.22188 - nc_26.pow(2) * 0.00939 - nc_26.pow(3) * 0.00905
                sigma = 1.81467 + 0.036755 * nc
                u = (params.ac - u) / sigma
            }
            FGAFWECType.FL -> {//股骨长
                if (params.fl == 0f)return null
                result.measurementsValue = params.fl

                val nc_26 = nc - 26
                u = 2.41233 * nc_26 + 48.32225 - nc_26.pow(2) * 0.02623
                nc_26.pow(3)
                sigma = 1.29105 + 0.04187 * nc
                u = (params.fl - u) / sigma
            }
            // EFW keeps its measurement but takes z = 0, which maps to whatever percentile the
            // table holds for key "0", then "0".
            FGAFWECType.EFW -> {//估计胎儿体重
                result.measurementsValue = params.efw
                u = 0.0
            }
        }
        // ROUND_DOWN truncates toward zero, so 0.7249 becomes 0.72 and −1.237 becomes −1.23. The
        // percentile below uses the untruncated u.
        result.zScore = BigDecimal(u).setScale(2, BigDecimal.ROUND_DOWN).toFloat()
        if (hasPercentile) result.percentile = percentileOf(u)
        return result
    }

    override fun getTypeName(context: Context, fgafwec: FGAFWECType): String {
        return ""
    }

}
