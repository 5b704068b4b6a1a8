/*
 * Converts between time values and text. It turns second counts into hour, minute and second
 * labels, date strings into epoch milliseconds and back using a pattern, and second counts into a
 * minutes:seconds clock string.
 */
package com.dratetix.lib_common.utils

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("NAME_SHADOWING")
object TimeUtils {

    /*
    * 秒数转为时长文本
    */
    fun formatDuration(seconds: Long): String {

        if (seconds <= 0) {
            return "0分"
        }

        // Splits the total into parts. For example, 3725 gives hour 1, minute 2 and second 5,
        // which is rendered as 1小时2分5秒.
        val hour = seconds / 3600
        val minute = seconds / 60 - hour * 60
        val second = seconds - hour * 3600 - minute * 60

        val result = StringBuffer()
        if (hour <= 0) { //小于一个小时
            if (minute > 0) {
                result.append(minute.toString() + "分")
                if (second > 0) {
                    result.append(second.toString() + "秒")
                }
            } else {
                if (second > 0) {
                    result.append(second.toString() + "秒")
                }
            }
        }
        //大于一个小时
        else {
            result.append(hour.toString() + "小时")
            if (minute > 0 || second > 0) {
                // When minutes are zero but seconds are not, a 0分 placeholder is inserted, so 3605
                // becomes 1小时0分5秒. Exactly 3600 gives just 1小时.
                val time = "0分"
                if (minute <= 0) {
                    if (second > 0) {
                        result.append(time + second.toString() + "秒")
                    }
                } else {
                    result.append(minute.toString() + "分")
                    if (second > 0) {
                        result.append(second.toString() + "秒")
                    }
                }
            }
        }
        return result.toString()
    }

    /**
     * 将字符串转为时间戳
     */
    fun parseTime(dateStr: String, format: String = "yyyy-MM-dd"): Long {
        try {
            val sdf: DateFormat = SimpleDateFormat(format, Locale.CHINA)
            // Parses with Locale.CHINA. An unparseable string is logged and 0 is returned, so a
            // result of 0 also signals failure.
            return sdf.parse(dateStr).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 将时间戳转为日期
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTime(timeMillis: Long, format: String = "yyyy-MM-dd"): String {
        // The pattern is applied with the device's default locale and time zone.
        return SimpleDateFormat(format).format(timeMillis)
    }

    fun toSeconds(length: Long): String {
        // Single-digit values are zero-padded. For example, 125 gives min 2 and sec 5, shown as
        // 02:05, while 754 gives 12:34 without padding.
        val min = (length / 60).toInt() // 分钟
        val sec = (length - min * 60).toInt() // 秒
        val builder = StringBuilder()
        if (1 <= min && 9 >= min) {
            builder.append("0$min")
        } else builder.append(if (min <= 0) "00" else min.toString())
        builder.append(":")
        if (1 <= sec && 9 >= sec) {
            builder.append("0$sec")
        } else builder.append(sec.toString())
        return builder.toString()
    }

}
