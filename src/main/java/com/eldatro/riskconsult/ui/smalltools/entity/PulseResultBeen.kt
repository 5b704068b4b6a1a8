/*
 * Pulsatility index result; the percentile is stored as a fraction string.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.eldatro.riskconsult.base.mvp.BaseContract
import com.dratetix.lib_common.extends_.halfHD

/**
 * 脉搏搏动指数结果模型
 */
data class PulseResultBeen(
    var measurementsValue:Float = 0f,//测量值
    var percentile:String = "0",//百分比
    var zScore:Float = 0f//z值
) {
    /**
     * For "0.953", the value is scaled to 95.3, passed through halfHD(1,5), then given a "%"
     * suffix.
     */
    fun getPercentileStr() = try{
        "${(percentile.toDouble()*100).halfHD(1,5)}%"
    }catch (e:Exception){
        e.printStackTrace()
        "0%"
    }

    fun getZValue() = zScore.halfHD(1,5)
}
