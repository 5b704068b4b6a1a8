/*
 * Adapts one exam's trend data to a broken-line chart: the correct rate is the Y value, the
 * formatted exam time is the label, and the selection flag lives in this object.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.widget.brokenline.BrokenLineDataIm
import kotlin.text.Regex

/**
 *Describe:超越趋势
 */

/**
 * {
 *   "duration":0,
 *   "examId":"examId",
 *   "examTime":"180",
 *   "rightPercent":100.00,
 *   "title":"title"
 * }
 */
data class SurpassTrendBeen(
    var duration:Int = 0,//考试时长
    var examId:String = "0",
    var examTime:String="",  //考试时间
    var rightPercent:Float = 0F, //正确率
    var surpassPercent:Float = 0F, // 超越比例
    var title:String="",
    var selects:Boolean = false
) :BrokenLineDataIm{

    companion object{
        const val TIME_FORMAT = "yy.MM.dd"
    }

    override fun getValueY(): Float = rightPercent

    /**
     * examTime must hold a numeric string, because toLong throws NumberFormatException on the
     * empty default.
     */
    override fun getContent(): String = TimeUtils.formatTime(examTime.toLong(), TIME_FORMAT)

    override fun isSelect(): Boolean = selects

    override fun setSelect(selects: Boolean) {
        this.selects = selects
    }

    /**
     * Only an all-zero fraction is dropped, so 100.00 shows as "100%" while 87.50 stays "87.50%".
     */
    override fun showContent(subtitle: String): CharSequence =
        "标题：$title\n$subtitle：${"%.2f".format(rightPercent).replace(Regex("\\.0+$"),"")}%"
}
