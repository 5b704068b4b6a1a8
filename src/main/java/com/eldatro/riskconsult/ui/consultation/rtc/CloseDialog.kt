/*
 * Shows a centered dialog sized at half the width ratio: its right button passes the text typed
 * into its edit field to onQuit, and its left button dismisses the dialog.
 */
package com.eldatro.riskconsult.ui.consultation.rtc

import android.os.Bundle
import android.view.View
import app.text.getTextValue
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.consultation_dialog_rtc_close.view.*

class CloseDialog(
    private val onQuit: (String) -> Unit
) : BaseCenterDialog() {
    override fun getWidthRatio(): Float = 0.5f

    override fun getLayout() = R.layout.consultation_dialog_rtc_close

    override fun initData(bundle: Bundle) {

    }

    override fun initView(view: View) {
        view.tvRight.setOnClickListener {
            // This click does not dismiss the dialog itself, so the dialog stays open unless
            // onQuit closes it.
            onQuit(getTextValue(view.mEditText, "view.mEditText"))
        }
        view.tvLeft.setOnClickListener {
            dismissThis(isResumed)
        }
    }

}
