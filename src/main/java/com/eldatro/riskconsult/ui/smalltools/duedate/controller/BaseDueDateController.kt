/*
 * Subclasses bind one panel's views and call these helpers. pickDate and readNumber collect the
 * input, resultText turns one known gestational age on a date into the shown lines, and showResult
 * displays them and reports the use. The controller reaches the screen's presenter through
 * activity.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate.controller

import android.app.DatePickerDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity
import java.util.Calendar

/**
 * 预产期及孕周计算页面中一个计算面板的控制器：面板内的视图由子类绑定，
 * 这里提供选日期、读数值、提示和使用上报。控制器只被面板视图上的监听器持有。
 */
abstract class BaseDueDateController(protected val activity: DueDateAndWeekActivity, protected val rootView: View) {

    /** 每次算出结果都上报一次使用（工具 id 22） */
    private val taskParams by lazy { RQCalculatorTaskBeen("22") }

    /**
     * Local midnight today, the same form in which every other date here is kept, so equal days
     * compare equal.
     */
    protected fun today(): Long = DueDateFormula.startOfDay(System.currentTimeMillis())

    /** 选择日期（不晚于今天），选中后写进 target 并回调 */
    protected fun pickDate(target: TextView, current: Long?, onPicked: (Long) -> Unit) {
        // The picker opens on the current value, or on today when there is none.
        val calendar = Calendar.getInstance().apply { timeInMillis = current ?: today() }
        DatePickerDialog(activity, { _, year, month, day ->
            val picked = Calendar.getInstance().apply {
                // clear() drops the time of day, so the picked date is local midnight like
                // today(). DatePickerDialog's month is 0-based, as is Calendar's.
                clear()
                set(year, month, day)
            }.timeInMillis
            target.text = DueDateFormula.formatDate(picked)
            onPicked(picked)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
            // Dates after today cannot be picked.
            datePicker.maxDate = System.currentTimeMillis()
        }.show()
    }

    /** 读输入的数值；为空、不是数字或超出范围时提示并返回 null */
    protected fun readNumber(edit: EditText, name: String, range: ClosedFloatingPointRange<Double>, unit: String): Double? {
        val text = edit.text.toString().trim()
        if (text.isEmpty()) {
            toast("请输入$name")
            return null
        }
        val value = text.toDoubleOrNull()
        // Non-numeric text and values outside the range get the same message. Example: with
        // 3.0..84.0 the message reads "3~84" followed by the unit.
        if (value == null || value !in range) {
            toast("${name}有效范围为${plain(range.start)}~${plain(range.endInclusive)}$unit")
            return null
        }
        return value
    }

    protected fun toast(msg: String) = ToastUtils.getInstance().show(msg)

    /** 显示结果并上报使用 */
    protected fun showResult(resultView: TextView, text: CharSequence) {
        resultView.text = text
        resultView.visibility = View.VISIBLE
        // Reported on every shown result, including repeats.
        activity.getPresenter().submitTask(taskParams)
    }

    /** 结果文字：某日孕周、今日孕周、预产期 */
    protected fun resultText(date: Long, gaDays: Int, dateLabel: String?): String {
        val now = today()
        val builder = StringBuilder()
        // The line for the chosen day is left out when that day is today, because the next line
        // would say the same.
        if (dateLabel != null && date != now) builder.append(dateLabel).append("孕周：").append(DueDateFormula.formatGa(gaDays)).append('\n')
        val gaToday = DueDateFormula.gaDaysOn(date, gaDays, now)
        builder.append("当前孕周：").append(DueDateFormula.formatGa(gaToday)).append('\n')
        val due = DueDateFormula.dueDate(date, gaDays)
        builder.append("预产期：").append(DueDateFormula.formatDate(due))
        val left = DueDateFormula.daysBetween(now, due)
        // The countdown line appears only while the due date is today or later; 0 means it is
        // today.
        if (left >= 0) builder.append('\n').append("距预产期还有").append(left).append("天")
        return builder.toString()
    }

    /**
     * Whole numbers print without ".0" (20.0 gives "20"); others keep their decimals (2.5 stays
     * "2.5").
     */
    private fun plain(value: Double): String =
        if (value == Math.floor(value)) value.toLong().toString() else value.toString()
}
