/*
 * Supplies NICHD reference curves for five fetal measurement types, loaded from a JSON asset
 * picked by type into a map keyed by a whole-number string. pointsAt wraps a value into a
 * SparseArray at key 1. percentileY and zScoreY read that key back and look up the row.
 * analyzeData must run for the wanted type before any lookup, or lookups return 0.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec

import android.util.SparseArray

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.ui.smalltools.entity.NICDResultBeen

/**
 * des:美国国立儿童健康与人类发展研究所(NICHD)标准
 */
class NICHDStandard : BaseStandard() {

    /**
     * Replaced as a whole by analyzeData; rows stay from the last type loaded.
     */
    private var map = HashMap<String, NICDResultBeen>()

    /**
     * For 25 it returns {1: 25.0}, whatever the type.
     */
    override fun pointsAt(value: Int, fgafwecType: FGAFWECType): SparseArray<Double> {
        val ary = SparseArray<Double>()
        ary.put(1, value.toDouble())
        return ary
    }

    fun analyzeData(fgafwecType: FGAFWECType) {
        map.clear()
        val json = AssetsUtil.getJsonStr2(
            when (fgafwecType) {
                FGAFWECType.AC -> "NICHD_AC.json"
                FGAFWECType.HC -> "NICHD_hc.json"
                FGAFWECType.EFW -> "NICHD_EFW.json"
                FGAFWECType.BPD -> "NICHD_BPD.json"
                FGAFWECType.FL -> "NICHD_FL.json"
            }
        )
        // The Gson result replaces the map built by the clear above.
        map = Gson().fromJson(json, object : TypeToken<HashMap<String, NICDResultBeen>>(){}.type)
    }

    override fun percentileY(fgafwecType: FGAFWECType, array: SparseArray<Double>, percentile: Float): Float {
        // toInt truncates, so 25.7 looks up row "25".
        val key = array[1].toInt().toString()
        map[key]?.apply {
            // Matches exact float constants only: -1.28f gives P10, and -1.5f falls to 0.
            return when(percentile) {
                -1.88f -> P3.toFloat()
                -1.28f -> P10.toFloat()
                0f -> P50.toFloat()
                1.28f -> P90.toFloat()
                1.88f -> P97.toFloat()
                else -> 0f
            }
        }
        // Reached when the key has no row.
        return 0f
    }

    /**
     * Same lookup as percentileY, but zScore selects a z-score column instead of a percentile.
     */
    override fun zScoreY(fgafwecType: FGAFWECType, array: SparseArray<Double>, zScore: Float): Float {
        val key = array[1].toInt().toString()
        map[key]?.apply {
            // Exact match: -2f gives ZN2; -1f gives 0.
            return when(zScore) {
                -3f -> ZN3.toFloat()
                -2f -> ZN2.toFloat()
                0f -> Z0.toFloat()
                2f -> Z2.toFloat()
                3f -> Z3.toFloat()
                else -> 0f
            }
        }
        return 0f
    }

    companion object
}
