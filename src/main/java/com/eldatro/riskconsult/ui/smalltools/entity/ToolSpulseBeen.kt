/*
 * Holds one calculation result that can be passed between Android components as a Parcelable, and
 * turns its raw fields into display text chosen by type. The percent, zScore and recordTime fields
 * are strings parsed on every read. A parse failure is logged and replaced by a fixed fallback
 * instead of being thrown. Type 1 shows valueX as its X value, while types 2 to 5 show week and
 * day.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable
import com.dratetix.lib_common.extends_.formatDecimal
import com.dratetix.lib_common.utils.TimeUtils
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ToolSpulseBeen(
    var id:String = "",
    var recordTime:String = "",//"1632997995000",
    var type:Int = 0,//1（早期）2（中期）3（晚期）4（百分位数）5（Z-score）
    var valueX:Float = 0f,//CRL(mm)
    var valueY:Float = 0f,//PI
    var percent:String = "0",//百分位数
    var zScore:String = "0",//ZScore
    var day:Int = 0,//长度（天）
    var week:Int = 0//长度（周）
):Parcelable{

    /**
     * 百分位数字符串 百分位数X100 保留1位小数
     */
    val percentileStr:String get() {
        // percent holds a fraction: "0.4567" is scaled to 45.67 before formatDecimal(1) and the
        // percent sign are applied.
        return try {
            (percent.toDouble()*100).formatDecimal(1)+"%"
        }catch (e:Exception){
            e.printStackTrace()
            "0%"
        }
    }

    /**
     * 哪一部分[时间]字符串
     */
    fun brokenName():String{
        // Only types 1 to 3 get a label here; types 4 and 5 fall into the else branch like unknown
        // types.
        return when(type){
            1->"CRL(mm)"
            2,3->"孕周（周）"
            else -> "未知"
        }
    }

    /**
     * 哪一部分字符串
     */
    val stageStr:String get() {
        return when(type){
            1-> "孕早期"
            2-> "孕中期"
            3-> "孕晚期"
            4-> "百分位数"
            5-> "Z-score(SD)"
            else -> "未知"
        }
    }

    /**
     * Zscore
     */
    val zValue:String get() {
        return try {
            zScore.toDouble().formatDecimal(1)
        }catch (e:Exception){
            e.printStackTrace()
            "0"
        }
    }

    /**
     * 提示1
     */
    fun stageHintStr():String{
        return when(type){
            1,2,3-> "孕期： "
            4,5-> "计算测量值方法："
            else -> "未知"
        }
    }

    /**
     * 时间字符串
     */
    fun timeStr():String{
        return try {
            // recordTime is read as epoch milliseconds. The empty default makes toLong throw, and
            // this yields an empty string.
            TimeUtils.formatTime(recordTime.toLong())
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }

    /**
     * X轴提示
     */
    fun xHint():String {
        return when (type) {
            1 -> "CRL（mm）"
            2, 3, 4, 5 -> "孕周"
            else -> "未知"
        }
    }

    /**
     * X轴值
     */
    fun xValueStr():String {
        return when (type) {
            1 -> "$valueX"
            // For example, week 12 and day 3 become "12周3天"; valueX is not shown for these types.
            2, 3, 4, 5 -> "${week}周${day}天"
            else -> "0"
        }
    }

    /**
     * Y轴提示
     */
    fun yHintStr():String{
        return when (type) {
            1, 2, 3 -> "PI："
            4, 5 -> "主动脉瓣测量值："
            else -> "未知"
        }
    }
}
