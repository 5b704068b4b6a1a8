/*
 * Holds one history record as a parcelable data class and derives display text from its raw
 * fields; each getter recomputes its text on every read instead of storing it.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils

import kotlinx.android.parcel.Parcelize

@Parcelize
data class APRPDHistoryBeen(
    var id: String = "",
    var calcResult: Int = 0,
    var measureVal: Float = 0.toFloat(),
    var recordTime: String = "",
    var status: Int = 0,
    var week: Int = 0,
    var day: Int = 0
):Parcelable{
    val measureValue:String
        get() = "$measureVal"

    /**
     * Only calcResult 1 gives the normal label; the default 0 and any other value give the
     * abnormal one.
     */
    val resultStr:String
        get() = if (calcResult == 1) "正常" else "异常"

    val stage:String
        get() = if (status == 1) "产前" else "产后"
    val timeStr: String
        get() {
            // recordTime is parsed as a long, so the default empty string or non-numeric text
            // throws; the exception is caught and the getter returns an empty string.
            return try {
                TimeUtils.formatTime(recordTime.toLong())
            }catch (e:Exception){
                e.printStackTrace()
                ""
            }
        }
    /**
     * Example: week 12 and day 3 give "12周3天".
     */
    val weekStr:String
        get() = week.toString()+"周"+day+"天"
}
