/*
 * Adapts one exam's trend record to the broken-line chart interface: surpassPercent supplies the y
 * value, examTime formatted as yy.MM.dd supplies the point label, and selects backs the chart's
 * select flag.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.widget.brokenline.BrokenLineDataIm

data class SurpassTrendBeen2(
    var duration: Int = 0,
    var examId: String = "0",
    var examTime: String = "",
    var rightPercent: Float = 0f,
    var surpassPercent: Float = 0f,
    var title: String = "",
    var selects: Boolean = false,
) : BrokenLineDataIm {
    companion object {
        const val TIME_FORMAT = "yy.MM.dd"
    }

    override fun isSelect(): Boolean {
        return selects
    }

    override fun setSelect(select: Boolean) {
        selects = select
    }

    /**
     * examTime must hold a numeric string, because the default empty value makes toLong throw
     * NumberFormatException.
     */
    override fun getContent(): String {
        return TimeUtils.formatTime(examTime.toLong(), TIME_FORMAT)
    }

    override fun getValueY(): Float {
        return surpassPercent
    }

    /**
     * Builds a two-line tooltip, and only an all-zero fraction is dropped, so 12.50 stays
     * "12.50%".
     */
    override fun showContent(subtitle: String): CharSequence {
        return StringBuilder().apply {
            append("标题：")
            append(title)
            append('\n')
            append(subtitle)
            append('：')
            // Drop a trailing run of zeros after the decimal point, e.g. "12.00" -> "12"
            append(String.format("%.2f", surpassPercent).replace("""\.0+$""".toRegex(), ""))
            append('%')
        }.toString()
    }
}
