/*
 * Parcelable record of one history entry, with getters that turn its fields into display text:
 * week and day become "X周Y天", each of bpd, hc, ac and fl gets an "mm" suffix, and timeStr formats
 * recordTime through TimeUtils.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FGAFWECHistoryBeen(
    var ac: Float = 0f,
    var bpd: Float = 0f,
    var day: Int = 0,
    var fl: Float = 0f,
    var hc: Float = 0f,
    var id: Float = 0f,
    var recordTime: String = "0",
    var week: Int = 0
) : Parcelable {
    val weekStr: String
    get() = "${week}周${day}天"

    val BPDStr: String
    get() = "${bpd}mm"

    val HCStr: String
    get() = "${hc}mm"

    val ACStr: String
    get() = "${ac}mm"

    val FLStr: String
    get() = "${fl}mm"

    val timeStr: String
    get() {
        var times = ""
        try {
            // A recordTime that is not a whole number makes toLong throw; the catch below logs it
            // and timeStr returns an empty string.
            times = TimeUtils.formatTime(recordTime.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return times
    }

}
