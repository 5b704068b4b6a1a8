/*
 * Holds one computed result and formats percentile and zScore as display text, falling back to
 * "0%" or "0" when conversion throws.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.eldatro.riskconsult.base.mvp.BaseContract
import com.dratetix.lib_common.extends_.get2BAndtoDown

data class FGAFWECResultBeen(
    var measurementsValue: Float = 0f,
    var percentile: String = "0",
    var zScore: Float = 0f,
    var week: Float = 0f,
    var weight: Int = 0
) {
    val percentileStr: String
    get() = try {
        "${(percentile.toDouble()*100).get2BAndtoDown(1, 5)}%"
    }catch (e:Exception){
        e.printStackTrace()
        "0%"
    }

    val zValue: String
    get() = try {
        zScore.toDouble().get2BAndtoDown(1, 5)
    }catch (e:Exception){
        e.printStackTrace()
        "0"
    }
}
