/*
 * Centered reward dialog with a stronger background dim. It shows a name and a congratulation line
 * whose coin count gets its own text style, and the OK button just dismisses it.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_coin.view.*

class CoinDialog : BaseCenterDialog() {

    private var coinCount = 0

    private var name = ""

    override fun getLayout() = R.layout.dialog_coin

    override fun initData(bundle: Bundle) {}

    // Returns 0.65 as the dim amount used behind this dialog.
    override fun getDimAmount() = 0.65F

    override fun initView(view: View) {
        view.tvName.text = name
        val builder = SpannableStringBuilder()
        // Only the number gets the PraiseTvNumStyle appearance; the exclusive flags keep that
        // style off the text appended after it.
        builder.append("恭喜您，共获得")
            .append("$coinCount", TextAppearanceSpan(requireContext(), R.style.PraiseTvNumStyle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("个学习币")
        view.mTextView.text = builder
        view.tvOk.setOnClickListener { dismissThis(isResumed) }
    }
}
