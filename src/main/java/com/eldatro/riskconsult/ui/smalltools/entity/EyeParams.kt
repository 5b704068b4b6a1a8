/*
 * Stores one timed measurement at a gestational age. It is parcelable so it can be passed between
 * Android components, and it serves as a chart point with the age as x and the measured value as
 * y.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EyeParams (
     var week:Int = 0,//周
     var day:Int = 0,//天
     var measureVal:Float = 0f,//测量值
     var recordTime:String? = null//记录时间
):PointIm, Parcelable {
    /**
     * Zero parts are left out, so 12 weeks 0 days gives "12周" and 0 weeks 0 days gives an empty
     * string.
     */
    val GA: String
        get() {
            val builder = StringBuilder()
            if(week!=0)builder.append("${week}周")
            if(day!=0) builder.append("${day}天")
            return builder.toString()
        }
    /**
     * A null or non-numeric recordTime is caught and yields an empty string.
     */
    fun timeStr() = try {
        TimeUtils.formatTime(recordTime!!.toLong())
    }catch (e:Exception){
        e.printStackTrace()
        ""
    }
    override fun getXValue(): Float {
        // Age in fractional weeks: 20 weeks 3 days gives 20 + 3/7 ≈ 20.43.
        return week + day / (7f)
    }

    override fun getYValue(): Float {
        return measureVal
    }
}
