/*
 * Keeps the same pointsAt, zScoreY and percentileY contract as the other standards. Here each key
 * mixes powers of week with ln(week) terms. For BPD and FL, key 2 is wrapped in exp, so it is
 * always positive. EFW stores three keys, which feed the power-and-exp form in zScoreY. Week must
 * be at least 1. At week 0 the products 0·ln(0) evaluate to NaN, and pow(-2.0) evaluates to
 * Infinity.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec

import android.util.SparseArray
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow

/**
 *
 * @explain Intergrowth21的算法
 */
class Intergrowth21Standard: BaseStandard(){
    override fun pointsAt(week: Int, type: FGAFWECType): SparseArray<Double> {
        val array = SparseArray<Double>()
        when(type){
            FGAFWECType.HC -> {
                // Worked example at week 20, where ln 20 ≈ 2.9957: −28.285 + 677.068 − 476.298 ≈
                // 172.5.
                array.put(1, (- 28.2849) + (1.69267 * week * week) - (0.397485 * week * week) * ln(week.toDouble()))
                array.put(2, (1.98735 + 0.0136772 * week * week * week) - (0.00726264 * week * week * week) * ln(week.toDouble()) + (0.000976253 * week * week * week) * ln(week.toDouble()) * ln(week.toDouble()))
            }
            FGAFWECType.BPD -> {
                array.put(1, (5.60878 + 0.158369 * week * week) - (0.00256379 * week * week * week))
                array.put(2, exp((0.101242 + 0.00150557 * week * week * week) - (0.000771535 * week * week * week) * ln(week.toDouble()) + (0.0000999638 * week * week * week) * ln(week.toDouble()) * ln(week.toDouble())))
            }
            FGAFWECType.AC -> {
                array.put(1, (-81.3243 + 11.6772 * week) - (0.000561865 * week * week * week))
                array.put(2, (- 4.36302 + 0.121445 * week * week) - (0.0130256 * week * week * week) + (0.00282143 * week * week * week) * ln(week.toDouble()))
            }
            FGAFWECType.FL -> {
                array.put(1, (-39.9616 + 4.32298 * week) - (0.0380156 * week * week))
                // At week 20 the exponent is 0.605843 − 0.105004 + 0.073438 ≈ 0.5743, so key 2 ≈
                // 1.776.
                array.put(2, exp((0.605843 - 42.0014 * week.toDouble().pow(-2.0)) + (9.17972e-6 * week * week * week)))
            }
            FGAFWECType.EFW -> {
                array.put(1, (-4.257629 - 2162.234 * week.toDouble().pow(-2.0)) + (0.0002301829 * week.toDouble().pow(3.0)))
                array.put(2, (4.956737 + 0.0005019687 * week.toDouble().pow(3.0)) - (0.0001227065 * week.toDouble().pow(3.0)) * ln(week.toDouble()))
                // The bracket is multiplied by 10⁻⁴. At week 20 it is −6.997 + 460.472 − 358.033 ≈
                // 95.44, so key 3 ≈ 0.00954.
                array.put(3, ((-6.997171 + 0.057559 * week.toDouble().pow(3.0)) - (0.01493946 * week.toDouble().pow(3.0)) * ln(week.toDouble())) * 10.0.pow(-4.0))
            }
            else -> {}
        }
        return array
    }

    /**
     * Same form as HK2008 EFW. If key1·key3·zScore + 1 is negative, pow with a fractional exponent
     * gives NaN, and that NaN is returned as the Float.
     */
    override fun zScoreY(type: FGAFWECType, array: SparseArray<Double>,zScore: Float): Float {
        // With zScore 0 the base is 1 whatever key 1 is, so the result reduces to exp(key2). At
        // week 20, key 2 ≈ 8.972 − 2.941 ≈ 6.032, which gives a result of about 416.
        return if (type == FGAFWECType.EFW) {
            (array[1] * (array[3] * zScore) + 1).pow(1.0 / array[1]).let { exp(array[2] * it).toFloat() }
        } else {
            (array[1] + array[2] * zScore).toFloat()
        }
    }

    /**
     * Identical to zScoreY, including the NaN case.
     */
    override fun percentileY(type: FGAFWECType, array: SparseArray<Double>,percentile: Float): Float {
        return if (type == FGAFWECType.EFW) {
            (array[1] * (array[3] * percentile) + 1).pow(1.0 / array[1]).let { exp(array[2] * it).toFloat() }
        } else {
            (array[1] + array[2] * percentile).toFloat()
        }
    }
}
