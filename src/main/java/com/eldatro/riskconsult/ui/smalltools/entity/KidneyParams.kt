/*
 * Parcelable gestational-age measurement record whose getters derive a fractional age, a week/day
 * label and a formatted record time.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils

import kotlinx.android.parcel.Parcelize

@Parcelize
data class KidneyParams(
    var week: Int = 0,
    var day: Int = 0,
    var measureVal: String = "",
    var percent: String = "",
    var zScore: String = "",
    var recordTime: String? = null
):Parcelable{
    /**
     * 计算公式为： (孕周 + (孕天/7))
     */
    val GA: Float
        get() = week + day / 7f

    /**
     * Zero parts are skipped: week 12, day 0 gives "12周", and both zero gives an empty string.
     */
    val GAStr: String
        get() = StringBuilder().let {
            if (week != 0) {
                it.append("${week}周")
            }
            if (day != 0) {
                it.append("${day}天")
            }
            it.toString()
        }
    /*记录时间，格式化失败时为空串*/
    val timeStr: String
        get() = try {
            // A null recordTime (through !!) or non-numeric text throws here and falls through to
            // the empty string.
            TimeUtils.formatTime(
                recordTime!!.toLong()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

}
