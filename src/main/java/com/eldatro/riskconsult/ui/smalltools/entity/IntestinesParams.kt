/*
 * Parcelable measurement record plotted on a chart: X is week plus day/7, so 12 weeks 3 days plots
 * near 12.43, and Y is measureVal.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlinx.android.parcel.Parcelize

@Parcelize
data class IntestinesParams(
    var week: Int = 0, //孕周
    var day: Int = 0, //孕天
    var measureVal: Float = 0f, //结果值
    var recordTime: String? = null //记录时间
) : Parcelable,
    PointIm {
    /**点所在X轴的位置*/
    override fun getXValue(): Float = week.toFloat() + day.toFloat() / 7
    /**点所在Y轴的位置*/
    override fun getYValue(): Float = measureVal

    /**
     * Any zero part is left out: week 12 day 3 gives 12周3天, week 0 day 3 gives 3天, and both zero
     * give an empty string.
     */
    val GAStr:String
        get() {
            val stringBuilder = StringBuilder()
            if (week != 0)
                stringBuilder.append("$week" + "周")
            if (day != 0)
                stringBuilder.append("$day" + "天")
            return stringBuilder.toString()
        }

    val timeStr:String
        get() {
            // A null or non-numeric recordTime throws inside the try, so the result falls back to
            // an empty string.
            return try {
                TimeUtils.formatTime(recordTime!!.toLong())
            } catch (e:Exception) {
                e.printStackTrace()
                ""
            }
        }


}
