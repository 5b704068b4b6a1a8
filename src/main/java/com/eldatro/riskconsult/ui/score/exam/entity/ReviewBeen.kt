/*
 * Holds one reviewed exam question paired with one answer option, its fill-in ranges and its
 * analysis, and builds the styled analysis text for display. getAnalysisSB joins a bold label, the
 * analysis text and, when an analysis image is set, an icon followed by clickable count text;
 * qType maps the raw question type to a code.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.widget.fill.AnswerRange

data class ReviewBeen(
    var questionId: String = "",
    var questionTitle: String = "",
    var questionScore: String = "0",
    var questionType: Int = 0,
    var questionImages: List<ImaBeen> = arrayListOf(),//问题图片
    var questionNum: String = "01",//第几题
    var questionTitleSB: CharSequence? = null,
    var answerId: String = "",
    var answerTitle: String = "",
    var answerImages: List<ImaBeen> = arrayListOf(),//答案图片
    var answerNum: String = "A",
    var asRight: Boolean = false,
    var asChoose: Boolean = false,//是否选择
    val fillRangeList: MutableList<AnswerRange> = mutableListOf(),
    var analysis: String = "",//解析
    var analysisImg: String = "",//解析图片
    var analysisImgSize: Int = 0,//解析图片数量
    var type: Int = 0
) {
    /**
     * Returns null only when both analysis and analysisImg are empty; otherwise the caller's
     * ClickableSpan handles taps on the picture text.
     */
    fun getAnalysisSB(pictureClick: ClickableSpan): CharSequence? {
        if (TextUtils.isEmpty(analysis) && TextUtils.isEmpty(analysisImg)) return null

        val sb = SpannableStringBuilder().append("解析：", StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (!TextUtils.isEmpty(analysis)) {
            sb.append(analysis, StyleSpan(Typeface.NORMAL), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!TextUtils.isEmpty(analysisImg)) {
            val span2 = ImageSpan(YSZKApp.instance, R.mipmap.ic_sp_img)
            // analysisImgSize is shown as given, so 3 yields 查看图片(3); it is not checked against
            // analysisImg.
            val textSaw = "查看图片($analysisImgSize)"
            // The space separates the icon from the preceding analysis text.
            sb.append(" ").append("图片占位")
                .append(textSaw, pictureClick, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val start = sb.length - textSaw.length
            // the image replaces the 4-character placeholder right before the clickable text
            sb.setSpan(span2, start - 4, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sb
    }

    /**
     * Types 0 through 3 map to 9999 down to 9996; any other value yields 0.
     */
    val qType: Int
        get() = when (questionType) {
            0 -> 9999
            1 -> 9998
            2 -> 9997
            3 -> 9996
            else -> 0
        }
}
