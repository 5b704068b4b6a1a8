/*
 * Shows a centered contact dialog that offers feedback or a phone call. Each action runs the
 * caller's callback and then dismisses the dialog. The phone icon, the number text and the time
 * text all pass the same displayed number to onPhone.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_coustomer.view.*
import java.util.Calendar

class CostumerDialog(
    private val onFeedback: () -> Unit,
    private val onPhone: (phone: String) -> Unit
) : BaseCenterDialog() {
    override fun initData(bundle: Bundle) {}
    override fun initView(view: View) {
        view.ivClose.setOnClickListener {
            dismissThis(isResumed)
        }
        // This first read picks and caches the number, so a later tap hands onPhone this same
        // string even if the day has changed meanwhile.
        view.tvPhone.text = phoneNum
        view.tvFeedback.setOnClickListener {
            onFeedback()
            dismissThis(isResumed)
        }
        view.ivPhone.setOnClickListener {
            onPhone(phoneNum)
            dismissThis(isResumed)
        }
        view.tvPhone.setOnClickListener {
            onPhone(phoneNum)
            dismissThis(isResumed)
        }
        view.tvTime.setOnClickListener {
            onPhone(phoneNum)
            dismissThis(isResumed)
        }
    }

    override fun getWidthRatio(): Float = 0.8f
    override fun getLayout(): Int = R.layout.dialog_coustomer

    // Weekend calls go to a different number than weekday calls
    private val phoneNum by lazy {
        val calendar = Calendar.getInstance()
        when(calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SATURDAY,
            Calendar.SUNDAY -> "130-0000-0000"
            else -> "02800000000"
        }
    }
}
