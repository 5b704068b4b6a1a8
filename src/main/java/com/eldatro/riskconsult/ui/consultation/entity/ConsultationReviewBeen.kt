/*
 * Holds one consultation review record and builds its display text for the coin amount. showScore
 * colors the coin number and, for non-expert records, adds a label for who pays.
 */
package com.eldatro.riskconsult.ui.consultation.entity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

data class ConsultationReviewBeen(
    var diagnoseStatus: Int = 0,
    var endTime: String = "",
    var expertName: String = "",
    var id: String = "",
    var startTime: String = "",
    var userHospital: String = "",
    var applyTitle: String = "",
    var expSuggest: String = "",
    var userName: String = "",
    var title: String = "",
    var coin: Int = 0,//医点
    var payment: Int = 0,//1 个人支付 2，科室支付
    var asComment: Boolean = false,//是否已评论
    var asSuggest: Boolean = false,//是否已建议
    var isExpert: Boolean = false//专家逻辑不一样
)
{
    fun showScore(): CharSequence {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text appended later, so the
        // payment label stays uncolored.
        var spannableBuilder = SpannableStringBuilder()
            .append("$coin", ForegroundColorSpan(Color.parseColor("#ED6D2F")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if(isExpert)
            return spannableBuilder
        // Any payment other than 1, including the default 0, gets the 科室 label. For example, coin
        // 5 with payment 0 gives "5(科室)".
        return spannableBuilder.append("(${if(payment == 1) "个人" else "科室"})")
    }
}
