/*
 * Shows a centered notice with three numbered paragraphs and one button that closes the dialog.
 * Each paragraph gets a hanging indent so its wrapped lines sit under the text rather than under
 * the number. The text is built in code in initView, not read from the bundle or the layout.
 */
package com.eldatro.riskconsult.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class PutQuestionHintDialog : BaseCenterDialog(){
    override fun initView(view: View) {
        // Each paragraph is a separate SpannableString bound to its own TextView. The span covers
        // the whole string, so every wrapped line of that paragraph gets the indent.
        val span1 = SpannableString("1.为提高问答双方的问答质量，保障用户的使用体验，问答中心从2019年8月15日起将采用实名制交流方式进行交流。")
        // The first line has no indent and wrapped
        // lines are indented 13dp, so they line up after the "1." prefix. At density 2.0 that is
        // 26px. The system display metrics are used, not the app's own resources.
        span1.setSpan(LeadingMarginSpan.Standard(0,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics).toInt()),0,span1.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        view.findViewById<TextView>(R.id.tv1).text = span1
        val span2 = SpannableString("2.问答中心旨在促进医者间的对话交流。问题或答复一经发布，将被公布到本平台以供所有工作站的医者用户浏览参考。")
        // Same 13dp indent as the first paragraph; change all three together so the numbers stay
        // aligned.
        span2.setSpan(LeadingMarginSpan.Standard(0,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics).toInt()),0,span2.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        view.findViewById<TextView>(R.id.tv2).text = span2
        val span3 = SpannableString("3.问答与回复仅代表用户的个人观点，仅供参考。")
        span3.setSpan(LeadingMarginSpan.Standard(0,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics).toInt()),0,span3.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        view.findViewById<TextView>(R.id.tv3).text = span3

        view.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismissThis(isResumed)
        }
    }

    override fun initData(bundle: Bundle) {

    }

    override fun getLayout(): Int = R.layout.dialog_put_question_hint

}
