/*
 * Shows a wrap-content popup with two options, all and month. Tapping either one runs the matching
 * callback given by the caller and then dismisses the popup.
 */
package com.eldatro.riskconsult.ui.consultation.review

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.popupwindow.BasePopupWindow

class FilterPopupWindow(
    context: Context,
    private val onAll: () -> Unit,
    private val onMoth: () -> Unit
) : BasePopupWindow(context) {
    override fun getLayout(): Int = R.layout.popup_tc_filter

    override fun initView(view: View) {
        view.run {
            // Both options use the same order: the caller's callback runs first, then the popup
            // closes.
            findViewById<TextView>(R.id.tvAll).setOnClickListener {
                onAll()
                dismiss()
            }

            findViewById<TextView>(R.id.tvMoth).setOnClickListener {
                onMoth()
                dismiss()
            }

        }
    }

    override fun getPopupWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getPopupHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT


}
