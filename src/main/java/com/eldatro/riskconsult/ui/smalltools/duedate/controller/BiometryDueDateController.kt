/*
 * A subclass supplies name, range and gaDays and calls bind from its init. Each press of calculate
 * validates the value and feeds gaDays together with the chosen exam date into resultText.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate.controller

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity

/**
 * 按超声测量值（CRL、BPD、HC、FL）推算孕周的面板：输入测量值（mm）和检查日期（默认今天），
 * 由 [gaDays] 得到检查日的孕天数，再推出今日孕周和预产期。
 */
abstract class BiometryDueDateController(activity: DueDateAndWeekActivity, rootView: View)
    : BaseDueDateController(activity, rootView) {

    /** 测量项名称，用于提示 */
    protected abstract val name: String

    /** 公式适用的测量值范围（mm） */
    protected abstract val range: ClosedFloatingPointRange<Double>

    /** 测量值（mm）对应的孕天数 */
    protected abstract fun gaDays(valueMm: Double): Int

    /**
     * Starts at today and follows the picker; it is always a local midnight.
     */
    private var examDate: Long = today()

    protected fun bind(valueView: EditText, dateView: TextView, calculateView: View, resultView: TextView) {
        dateView.text = DueDateFormula.formatDate(examDate)
        dateView.setOnClickListener { pickDate(dateView, examDate) { examDate = it } }
        calculateView.setOnClickListener {
            activity.closeKeyBord(valueView)
            // An empty or out-of-range value ends the click after the message from readNumber.
            val value = readNumber(valueView, name, range, "mm") ?: return@setOnClickListener
            showResult(resultView, resultText(examDate, gaDays(value), "检查日"))
        }
    }
}
