/*
 * Parcelable history record whose fields are stored as text; its getters turn them into display
 * strings, parsing numbers as needed and falling back to empty or zero text when parsing fails.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable
import com.dratetix.lib_common.utils.TimeUtils
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UTAPIHistoryBeen (
    var crlVal: String = "",
    var day: Int = 0,
    var id: String = "",
    var measureVal: String = "",
    var percent: String = "",
    var recordTime: String = "",
    var type: Int = 0,
    var week: Int = 0,
    var zScore: String = ""
):Parcelable {
    fun getTimeStr(): String {
        return try {
            // recordTime is parsed as a Long before formatting; empty or non-numeric text throws
            // and returns an empty string.
            TimeUtils.formatTime(recordTime.toLong())
        }catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getWeekStr(): String {
        // For week 3 and day 2 this gives "3周2天".
        return "${week}周${day}天"
    }

    fun getMeasureValue() = measureVal

    // Type 1 keeps the raw percent text; other types store a fraction
    fun getPercentValue(): String {
        return if (type == 1) {
            percent
        }else {
            // A percent of "0.1234" becomes 12.34 and formats to "12.3%"; empty or non-numeric
            // text gives "0%".
            return try {
                "${formatNumber(percent.toDouble() * 100, 1)}%"
            }catch (e: Exception) {
                e.printStackTrace()
                "0%"
            }
        }
    }

    fun getCRLValue() = crlVal

    fun getZScoreStr(): String {
        return try {
            // A zScore of "1.25" rounds half up to "1.3"; unparsable text gives "0".
            formatNumber(zScore.toDouble(), 1)
        }catch (e: Exception) {
            e.printStackTrace()
            "0"
        }
    }

    /** value with at most maximumFractionDigits decimals, rounded half up */
    private fun formatNumber(number: Double, maximumFractionDigits: Int = 1): String =
        java.text.NumberFormat.getNumberInstance().apply {
            // The number format follows the device's default locale, so grouping and decimal
            // separators vary.
            this.maximumFractionDigits = maximumFractionDigits
            roundingMode = java.math.RoundingMode.HALF_UP
        }.format(number)
}
