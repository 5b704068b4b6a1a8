/*
 * Holds an exam's title, question count, duration in minutes and start and end time strings, and
 * builds a three-line styled summary from them. getInfoStr parses both time strings as Long, so it
 * returns null instead of throwing when either one is not numeric.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.dratetix.lib_common.utils.TimeUtils

data class NoteInfoBeen(
    var endTime: String = "",
    var examDuration: Int = 0,
    var queSize: Int = 0,
    var startTime: String = "",
    var title: String = ""
) {
    fun getInfoStr(): SpannableStringBuilder?{
        return try {
            // The label text has no span. The title and the 题 and 分钟 units get one color, and the
            // counts and the time range get another.
            SpannableStringBuilder("考试科目: ")
                .append(title, ForegroundColorSpan(Color.parseColor("#41484D")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("\n考试标准: ")
                .append("$queSize", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("题，", ForegroundColorSpan(Color.parseColor("#41484D")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("$examDuration", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("分钟", ForegroundColorSpan(Color.parseColor("#41484D")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("\n考试时间: ")
                .append(TimeUtils.formatTime(startTime.toLong(),"yyyy-MM-dd HH:mm")+" ~ "+
                        TimeUtils.formatTime(endTime.toLong(), "yyyy-MM-dd HH:mm"), ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        } catch (e: Exception) {
            e.printStackTrace()
            // This is reached, for example, with the default empty startTime, where toLong throws
            // NumberFormatException, so callers must handle null.
            null
        }
    }
}
