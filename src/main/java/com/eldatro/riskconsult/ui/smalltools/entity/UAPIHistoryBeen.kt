/*
 * Holds one history entry of a measurement, carrying the age in weeks and days, the measured
 * value, the percentile, the z-score and the record time, and is passed around as a Parcelable.
 * Getters format these fields for display. Because percent and zScore default to empty strings, a
 * default instance always takes the fallback branches.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable
import com.dratetix.lib_common.extends_.formatDecimal
import com.dratetix.lib_common.utils.TimeUtils
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UAPIHistoryBeen(
    var day:Int = 0,// 天	长度（天）
    var id:String = "",// 计算结果id	计算结果id
    var measureVal:Float = 0f,// 测量值	测量值
    var percent:String = "",// 百分位数	百分位数
    var recordTime:String = "",// 记录时间	记录时间
    var week:Int = 0,// 周	长度（周）
    var zScore:String = ""// ZScores	ZScores
):Parcelable{
    /**
     * 宫龄字符串
     */
    val GAStr:String get() {
        return "${week}周${day}天"
    }

    /**
     * 测量值字符串
     */
    val measureStr:String get() {
        return measureVal.toString()
    }

    /**
     * 百分位数字符串
     */
    val percentStr:String get() {
        return try {
            (percent.toDouble()*100).formatDecimal(1)+"%"
        }catch (e:Exception){
            e.printStackTrace()
            "0%"
        }
    }

    /**
     * 时间字符串
     */
    fun timeStr():String{
        return try {
            // recordTime must hold epoch milliseconds as digits, or the time shows as an empty
            // string.
            TimeUtils.formatTime(recordTime.toLong())
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }

    /**
     * zScore 字符串
     */
    val zScoreStr:String get() {
        return try {
            zScore.toDouble().formatDecimal(1)
        }catch (e:Exception){
            e.printStackTrace()
            "0"
        }
    }
}
