/*
 * Offers five font-size levels; tapping one reports its percentage through onFontSize, marks it
 * selected and dismisses. Views sit in tvs in the same order as webFontSizes, so a view's list
 * index picks its size.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_font_size.view.*

class FontSizeDialog(
    private val onFontSize: (Int) -> Unit
) : BaseCenterDialog(), View.OnClickListener {
    override fun initView(view: View) {
        tvs.run {
            // Clearing first keeps the list to the current view's five entries when initView runs
            // again on a rebuilt view.
            clear()
            add(view.level_100)
            add(view.level_125)
            add(view.level_150)
            add(view.level_175)
            add(view.level_200)
            forEach { it.setOnClickListener(this@FontSizeDialog) }
        }
    }
    override fun onClick(v: View) {
        if(tvs.contains(v)) {
            // For example, level_150 sits at index 2, and webFontSizes[2] is 150.
            onFontSize(webFontSizes[tvs.indexOf(v)])
            tvs.forEach {  it.isSelected = false }
            v.isSelected = true
            dismissThis(isResumed)
        }
    }
    override fun initData(bundle: Bundle) {}
    override fun getLayout(): Int = R.layout.dialog_font_size

    private val tvs: MutableList<View> by lazy {
        ArrayList<View>()
    }
    private val webFontSizes by lazy { intArrayOf( 100, 125, 150, 175, 200) }
}
