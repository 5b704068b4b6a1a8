/*
 * Parcelable history entry for one growth-curve point, where type selects how the X value is
 * labelled and shown: 1 uses a CRL length, 2 uses gestational weeks and days, and any other type
 * yields a fallback label. The string getters format stored fields for display and catch parse
 * failures instead of throwing.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.base.mvp.BaseContract

import kotlinx.android.parcel.Parcelize
import com.eldatro.riskconsult.base.mvp.num

@Parcelize
data class NBLHistoryBeen(
    var id:String = "",
    var recordTime:String = "",
    var type:Int = 0,//数据曲线类型 1:早期胚胎；2:中晚期胚胎
    var valueX:Float = 0f,//横坐标数值（type=1为CRL(mm)；type=2为孕周）
    var valueY:Float = 0f,//纵坐标数值
    var percent:String = "0",// 曲线百分位数
    var zScore:String = "0",// 曲线Z评分
    var week:String = "0",// 孕周（周）
    var day:String = "0"// 孕周（天）
):Parcelable{
    //type=1时，显示孕早期
    //type=2时，显示孕中晚期
    fun getStageStr():String{
        return when(type){
            1 -> "孕早期"
            2 -> "孕中晚期"
            else -> "未知"
        }
    }
    fun timeStr():String{
        return try {
            // Empty or non-numeric recordTime throws NumberFormatException, which is caught below
            // and turned into an empty string.
            TimeUtils.formatTime(recordTime.toLong())
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }
    //type=1时，显示CRL(mm)
    //type=2时，显示孕周
    fun getXHint():String{
        return when(type){
            1 -> "CRL(mm)： "
            2 -> "孕周："
            else -> "未知"
        }
    }
    fun getYValue():String{
        return valueY.toString()
    }
    //type=1时，显示CRL(mm)
    //type=2时，显示n周+m天
    fun getXValue():String{
        return when(type){
            1 -> valueX.toString()
            // This branch reads the week and day strings, not valueX, so week "20" and day "3"
            // give "20周3天".
            2 -> "${week}周${day}天"
            else -> "未知"
        }
    }
    /** 曲线百分位数，以百分比显示*/
    fun getPercentileStr():String{
        return try {
            // percent holds a fraction scaled by 100, so "0.253" becomes 25.3 before being passed
            // to num with 1 and 5, and unparsable text returns "0%".
            num(percent.toDouble()*100,1,5).toString()+"%"
        }catch (e:Exception){
            e.printStackTrace()
            "0%"
        }
    }
    /** type=1时为CRL(mm)，type=2时为孕周（周）*/
    fun getBrokenName():String{
        return when(type){
            1 -> "CRL(mm)"
            2 -> "孕周（周）"
            else -> "未知"
        }
    }

    /** 曲线Z评分*/
    fun getZValue():String{
        return zScore
    }
}
