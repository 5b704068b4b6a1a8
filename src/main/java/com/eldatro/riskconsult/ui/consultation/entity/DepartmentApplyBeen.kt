/*
 * Holds one department application as mutable fields and derives display text from them: labeled
 * applicant, expert and title strings, a formatted appointment time range, and a coin label whose
 * number is colored.
 */
package com.eldatro.riskconsult.ui.consultation.entity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.dratetix.lib_common.utils.TimeUtils

/**
 *  功能: 申请科室
 */
data class DepartmentApplyBeen(
        var applyEndTime: String = "0",
        var applyStartTime: String = "0",
        var applyTime: String = "0",
        var applyTitle: String = "",
        var applyType: Int = 0,
        var coin: String = "0",
        var endTime: String = "",
        var expertName: String = "",
        var id: String = "0",
        var startTime: String = "",
        var status: Int = 0,
        var userHospital: String = "",
        var userName: String = "",
        var searchStatus: Int = 0
) {
    val applyName: String
        get() = "申请人：$userName"
    val expertNick: String
        get() = "会诊专家：$expertName"
    /**
     * Each access parses both stored times as numbers and formats them again, because the result
     * is not cached.
     */
    val time: String
        get() = "预约时间：" + TimeUtils.formatTime(applyStartTime.toLong(), "yyyy/MM/dd HH:mm") + " - " + TimeUtils.formatTime(applyEndTime.toLong(), "yyyy/MM/dd HH:mm")

    val coinStr: CharSequence
        get() {
            val builder = SpannableStringBuilder("申请积分：")
            // Only the appended coin text gets the color span; EXCLUSIVE_EXCLUSIVE stops text
            // inserted later at either edge from taking the color.
            builder.append(coin, ForegroundColorSpan(Color.parseColor("#ED6D2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder
        }

    val title: String
        get() = "会诊标题：$applyTitle"
}
