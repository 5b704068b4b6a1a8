/*
 * Works out gestational age from the first day of the last period and the cycle length. The
 * calculate button hides the keyboard and checks the date. It then checks the cycle through
 * readNumber and requires whole days. Finally it passes the date, cycle and today to
 * DueDateFormula.gaDaysFromLmp and shows the resulting text.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate.controller

import android.view.View
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity
import kotlinx.android.synthetic.main.activty_small_tool_due_date_and_week.view.*

/**
 * 按末次月经推算：Naegele 法则，按月经周期长度校正（周期每比 28 天多/少一天，预产期推后/提前一天）。
 */
class MenstruationController(activity: DueDateAndWeekActivity, rootView: View) : BaseDueDateController(activity, rootView) {

    /** 末次月经第一天，未选时为 null */
    private var lastMenstruation: Long? = null

    init {
        // The field starts at 28, the cycle length that the class comment describes as needing no
        // shift.
        rootView.etMenstruationCycle.setText("28")
        rootView.tvMenstruationDate.setOnClickListener {
            pickDate(rootView.tvMenstruationDate, lastMenstruation) { lastMenstruation = it }
        }
        rootView.btnMenstruationCalculate.setOnClickListener {
            activity.closeKeyBord(rootView.etMenstruationCycle)
            val lmp = lastMenstruation
            if (lmp == null) {
                toast("请选择末次月经时间")
                return@setOnClickListener
            }
            // readNumber is the shared checker. It returns null for input outside 20..45 days, and
            // the handler then stops there.
            val cycle = readNumber(rootView.etMenstruationCycle, "月经周期", 20.0..45.0, "天") ?: return@setOnClickListener
            // A value such as 28.5 passes the range check but is refused here, so toInt never
            // truncates a fraction.
            if (cycle != Math.floor(cycle)) {
                toast("月经周期请输入整数天数")
                return@setOnClickListener
            }
            val now = today()
            val gaDays = DueDateFormula.gaDaysFromLmp(lmp, cycle.toInt(), now)
            // Ages above 308 days (44 weeks) are refused instead of shown.
            if (gaDays > 44 * 7) {
                toast("末次月经距今已超过44周，请核对日期")
                return@setOnClickListener
            }
            showResult(rootView.tvMenstruationResult, resultText(now, gaDays, null))
        }
    }
}
