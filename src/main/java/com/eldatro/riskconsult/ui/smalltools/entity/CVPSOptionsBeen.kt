/*
 * Holds one option cell's data (column span, background, group id, score, click and selection
 * flags) and builds its display text. getShowContent returns the plain content, or, when
 * showQuestionMark is set, a styled copy whose appended placeholder text is drawn as the
 * question-mark image.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp

data class CVPSOptionsBeen(
    var spanCount:Int = 1,      // 横向占用的列宽
    var content: String = "",
    var bgResId:Int = 0,        // 背景
    var groupId:Int = -1,       // 一组内的问题id相同
    var score:Int = 0,          // 分数
    var canClick:Boolean = false,
    var isSelect:Boolean = false,
    var showQuestionMark:Boolean = false,
    var questionHintStr: String = ""
){
    private val PLACEHOLDER_IMG_STR = "图片占位"
    private val imgSpan:ImageSpan by lazy {
        ImageSpan(YSZKApp.instance, R.mipmap.cvps_question_mark)
    }

    /**
     * 添加图片
     */
    private fun addFooterPictureSb():SpannableStringBuilder{
        val sb = SpannableStringBuilder(content)
        sb.append(PLACEHOLDER_IMG_STR)
        // The span starts where the placeholder begins, for example content "ab" plus the
        // four-character placeholder gives length 6, covering indices 2 to 6.
        val footerIconIndex = sb.length-PLACEHOLDER_IMG_STR.length
        sb.setSpan(imgSpan, footerIconIndex, footerIconIndex + PLACEHOLDER_IMG_STR.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return sb
    }

    fun getShowContent():CharSequence{
        // A new builder is built on each call when the mark is shown.
        return if (showQuestionMark) addFooterPictureSb() else content
    }
}
