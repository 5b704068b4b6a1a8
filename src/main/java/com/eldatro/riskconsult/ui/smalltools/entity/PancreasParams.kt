/*
 * Parcelable record of one pancreas measurement at a gestational age, with helpers that turn the
 * age and the stored record time into display text.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable
import com.dratetix.lib_common.utils.TimeUtils
import kotlinx.android.parcel.Parcelize

/**
 * 胰腺测量值参数模型
 */
@Parcelize
data class PancreasParams(
    var week: Int = 0,//孕周
    var day: Int = 0,//孕天数
    var measureVal: Float = 0f,//测量值
    var percent: String = "",//百分比
    var zScore: String = "",//Z值
    var recordTime: String? = null//记录时间
) : Parcelable{
    /**
     * Zero parts are skipped, so week 12 day 0 gives "12周" and week 0 day 0 gives an empty string.
     */
    fun getGAStr():String{
        val builder = StringBuilder()
        if (week != 0){
            builder.append("${week}周")
        }
        if (day != 0){
            builder.append("${day}天")
        }
        return builder.toString()
    }

    //记录时间为空或无法解析时返回空字符串
    fun getTimeStr():String{
        return try{
            // recordTime must hold a numeric string; a null throws at !!, and text that is not a
            // number throws at toLong.
            TimeUtils.formatTime(recordTime!!.toLong())
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }

}
