/*
 * Centered dialog for choosing and confirming a time: tapping the title calls onSelectTime so the
 * host can show a picker and then call setTime, which stores the date and shows it in the title;
 * the right button passes that date to onSure.
 */
package com.eldatro.riskconsult.ui.consultation.home.expert

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dratetix.lib_common.utils.TimeUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_consultation_agree_hint.view.*

import java.util.Date

class AgreeHintDialog(
    private val onSelectTime: () -> Unit,
    private val onSure: (Date) -> Unit
): BaseCenterDialog() {
    override fun getLayout(): Int = R.layout.dialog_consultation_agree_hint

    override fun initView(view: View) {
        view.tvTitle.setOnClickListener {
            onSelectTime()
        }
        view.tvLeft.setOnClickListener {
            dismissThis(isResumed)
        }
        view.tvRight.setOnClickListener {
            // With no date chosen, shows a toast and keeps the dialog open.
            val date = date ?: return@setOnClickListener ToastUtils.getInstance().show("请选择时间")
            onSure(date)
            // Cleared so a reused dialog starts without a date.
            this.date = null
            dismissThis(isResumed)
        }
    }

    private var date: Date? = null
    fun setTime(date: Date) {
        this.date = date
        // If the view does not exist yet, the date is still stored but no title is updated.
        view?.tvTitle?.text = TimeUtils.formatTime(date.time, "yyyy-MM-dd HH:mm")
    }

    override fun initData(bundle: Bundle) {

    }
}
