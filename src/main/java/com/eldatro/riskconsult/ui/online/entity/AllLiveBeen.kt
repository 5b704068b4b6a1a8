/*
 * Plain data bean filled by parsing. The two helpers read startTime as epoch milliseconds and fall
 * back to false or an empty string when it is not a number.
 */
package com.eldatro.riskconsult.ui.online.entity

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * One row of the live timeline (live/core/cli-page/time-axis): a coming live (type 100) or a past
 * one (type 200, liveStatus 2 = replay). startTime is epoch milliseconds as text, as in the other
 * live beans.
 */
data class AllLiveBeen(
    var id: String = "",//	直播ID
    var title: String = "",//	直播标题
    var coverUrl: String = "",//	封面URL
    var lecturer: String = "",//	主播
    var startTime: String = "",//	直播开始时间
    var endTime: String = "",//	直播结束时间
    var liveStatus: Int = 0,//	直播状态
    var liveType: Int = 0,//	直播类型
    var hotNum: String = "0",//直播热度
    var asEnrol: Boolean = false,//	否报名
    var asOpen: Boolean = false,//回放是否开启
    var type: Int = 0//100 预告 200 回顾 (set by the model)
) {

    /** True when the live starts on the device's current day. */
    fun isToday(): Boolean {
        // A startTime that is not a whole number counts as not today.
        val start = startTime.toLongOrNull() ?: return false
        val now = Calendar.getInstance()
        val day = Calendar.getInstance().apply { timeInMillis = start }
        // Compares both year and day of year, so the same date a year apart does not match. Both
        // calendars use the device's time zone.
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }

    /** The start time as the timeline shows it, e.g. "2024.05.01 19:30"; empty when unknown. */
    fun showTimeStr(): String {
        val start = startTime.toLongOrNull() ?: return ""
        // Formats with the device's default time zone and locale, building a new formatter on each
        // call.
        return SimpleDateFormat("yyyy.MM.dd HH:mm").format(start)
    }
}
