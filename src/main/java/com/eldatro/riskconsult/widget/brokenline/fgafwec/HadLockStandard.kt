/*
 * Produces per-week reference values for HC, BPD, AC, FL and EFW. pointsAt fills a SparseArray
 * whose key 1 is a week-dependent centre and key 2 a fixed spread, and zScoreY or percentileY
 * reads that array with a score to give a Y value. The array must come from pointsAt with the same
 * type. A type with no branch gets an empty array. EFW differs only in that key1 + key2·score is
 * passed through exp.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec

import android.util.SparseArray
import kotlin.math.exp
import kotlin.math.pow

/**
 *
 * @explain HadLock的算法
 */
class HadLockStandard: BaseStandard(){
    override fun pointsAt(week: Int, type: FGAFWECType): SparseArray<Double> {
        val array = SparseArray<Double>()
        when(type){
            FGAFWECType.HC -> {
                // The cubic is scaled by 10. At week 20 key 1 is (−11.48 + 31.2 − 2.038)·10 ≈
                // 176.8, so zScoreY with zScore 1 adds 10 and gives ≈ 186.8.
                array.put(1, (-11.48 + (1.56 * week) - (2.548e-04 * week * week * week)) * 10)
                array.put(2, 10.000000000)
            }
            FGAFWECType.BPD -> {
                array.put(1, (-3.08 + (0.41 * week) - (6.10e-05 * week * week * week)) * 10)
                array.put(2, 3.000000000)
            }
            FGAFWECType.AC -> {
                array.put(1, (-13.3 + (1.61 * week) - (9.98e-03 * week * week)) * 10)
                array.put(2, 13.400000000)
            }
            FGAFWECType.FL -> {
                array.put(1, (-3.91 + (0.427 * week) - (0.0034 * week * week)) * 10)
                array.put(2, 3.000000000)
            }
            FGAFWECType.EFW -> {
                // EFW key 1 is not scaled by 10, because zScoreY exponentiates it.
                array.put(1,0.578 + 0.332 * week - 0.00354 * week.toDouble().pow(2.0))
                array.put(2,0.120000000)
            }
            else -> {}
        }
        return array
    }

    override fun zScoreY(type: FGAFWECType, array: SparseArray<Double>,zScore: Float): Float {
        // EFW is exp(key1 + 0.12·zScore); at week 40 with zScore 0 this is exp(8.194), about 3620.
        return if (type == FGAFWECType.EFW) {
            exp(array[1] + array[2] * zScore).toFloat()
        } else {
            (array[1] + array[2] * zScore).toFloat()
        }
    }

    /**
     * Mirrors zScoreY exactly.
     */
    override fun percentileY(type: FGAFWECType, array: SparseArray<Double>,percentile: Float): Float {
        return if (type == FGAFWECType.EFW) {
            exp(array[1] + array[2] * percentile).toFloat()
        } else {
            (array[1] + array[2] * percentile).toFloat()
        }
    }
}
