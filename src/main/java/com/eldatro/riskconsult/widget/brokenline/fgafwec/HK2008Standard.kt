package com.eldatro.riskconsult.widget.brokenline.fgafwec

import android.util.SparseArray
import kotlin.math.exp
import kotlin.math.pow

/**
 *
 * @explain HK2008的算法
 */
class HK2008Standard: BaseStandard(){
    override fun pointsAt(week: Int, type: FGAFWECType): SparseArray<Double> {
        // Key 1 holds the curve value for the week and key 2 the multiplier of value; EFW adds key
        // 3. Other types return an empty array.
        val array = SparseArray<Double>()
        when(type){
            FGAFWECType.HC -> {
                // A cubic in week, multiplied by 10 before it is stored.
                array.put(1, (- 5.530556 + 0.766353 * week + 0.030694 * week * week - 0.000643 * week * week * week) * 10)
                // Grows linearly with week; zScoreY multiplies it by zScore and adds key 1.
                array.put(2, (0.539913 + 0.007092 * week) * 12.53)
            }
            FGAFWECType.BPD -> {
                array.put(1, (- 1.295192 + 0.197042 * week + 0.008247 * week * week - 0.000163 * week * week * week) * 10)
                array.put(2, (0.176837 + 0.002714 * week) * 12.53)
            }
            FGAFWECType.AC -> {
                array.put(1, (- 6.181539 + 0.884154 * week + 0.013282 * week * week - 0.000255 * week * week * week) * 10)
                array.put(2, (0.056796 + 0.031209 * week) * 12.53)
            }
            FGAFWECType.FL -> {
                array.put(1, (- 4.445082 + 0.492073 * week - 0.006700 * week * week + 0.000042 * week * week * week) * 10)
                array.put(2, (0.103184 + 0.002539 * week) * 12.53)
            }
            FGAFWECType.EFW -> {
                // EFW keys feed the power and exp form in zScoreY, not the linear form.
                array.put(1, -18.787389 + (0.695183 * week))
                array.put(2, 0.556843 + (0.333584 * week) - (0.003642 * week.toDouble().pow(2)))
                array.put(3, exp(-3.644433 - (0.022691 * week)))
            }
            else -> {}
        }
        return array
    }

    /**
     * Only pass an array built by pointsAt for the same type; a missing key reads back as null
     * and fails on unboxing. For EFW the result is exp(key2 · (key1·key3·zScore + 1)^(1/key1)).
     */
    override fun zScoreY(type: FGAFWECType, array: SparseArray<Double>,zScore: Float): Float {
        return if (type == FGAFWECType.EFW) {
            (array[1] * (array[3] * zScore) + 1).pow(1.0 / array[1]).let { exp(array[2] * it).toFloat() }
        } else {
            (array[1] + array[2] * zScore).toFloat()
        }
    }

    /**
     * Same formula as zScoreY, so the two stay interchangeable.
     */
    override fun percentileY(type: FGAFWECType, array: SparseArray<Double>, percentile: Float): Float {
        return if (type == FGAFWECType.EFW) {
            (array[1] * (array[3] * percentile) + 1).pow(1.0 / array[1]).let { exp(array[2] * it).toFloat() }
        } else {
            (array[1] + array[2] * percentile).toFloat()
        }
    }

}
