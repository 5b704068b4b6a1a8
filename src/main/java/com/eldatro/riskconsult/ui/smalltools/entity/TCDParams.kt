/*
 * Carries one ultrasound measurement, parcelable for passing between Android components, with
 * display labels and a fractional week value built from week and day.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable
import com.dratetix.lib_common.utils.TimeUtils
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TCDParams(
    var type: Int = 0,//2为三维，其他为二维
    var week: Int = 0,
    var day: Int = 0,
    var measureVal: String = "0",
    var percent: String = "",
    var zScore: String = "",
    var recordTime: String? = null
) : Parcelable {
    fun getDimension() = if (type == 2) "三维超声" else "二维超声"

    /**
     * Days count as sevenths of a week, e.g. week 12, day 3 gives about 12.43.
     */
    fun getGA(): Float = week.toFloat() + day.toFloat() / 7f
    fun getGAStr(): String {
        val time = StringBuilder()
        if (week != 0) {
            time.append("${week}周")
        }
        if (day != 0) {
            time.append("${day}天")
        }
        return time.toString()
    }

    fun getTimeStr() = try {
        // A null recordTime throws here and yields empty text.
        TimeUtils.formatTime(recordTime!!.toLong())
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
