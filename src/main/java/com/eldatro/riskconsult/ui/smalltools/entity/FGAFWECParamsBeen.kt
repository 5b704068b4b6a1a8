/*
 * Parcelable set of measurements for one week and day, with the same display getters as the
 * history record. It also carries efw, and getFGAFWECParams lets callers read any one measurement
 * through an FGAFWECType instead of naming the field.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FGAFWECParamsBeen(
    var week: Int = 0,
    var day: Int = 0,
    var bpd: Float = 0f,
    var hc: Float = 0f,
    var ac: Float = 0f,
    var fl: Float = 0f,
    var efw: Float = 0f,
    var id: Float = 0f,
    var recordTime: String = "0"
) : Parcelable {
    /**
     * This when is used as an expression and has no else branch, so it compiles only while these
     * five branches cover every FGAFWECType constant. Its inferred return type is Float.
     */
    fun getFGAFWECParams(fgafwec: FGAFWECType) = when (fgafwec) {
        FGAFWECType.BPD -> bpd
        FGAFWECType.HC -> hc
        FGAFWECType.AC -> ac
        FGAFWECType.FL -> fl
        FGAFWECType.EFW -> efw
    }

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
                // The default "0" parses to 0 and is formatted. Non-numeric text throws
                // NumberFormatException, which is caught so timeStr falls back to an empty string.
                times = TimeUtils.formatTime(recordTime.toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return times
        }

}
