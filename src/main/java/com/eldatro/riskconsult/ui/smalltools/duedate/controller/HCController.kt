/*
 * Supplies BiometryDueDateController with the head-circumference label, the accepted millimetre
 * range and the head-circumference formula from DueDateFormula, then hands this section's input,
 * date text, calculate button and result views to bind.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate.controller

import android.view.View
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity
import kotlinx.android.synthetic.main.activty_small_tool_due_date_and_week.view.*

/**
 * 头围（HC）推算孕周：Hadlock (1982)。
 */
class HCController(activity: DueDateAndWeekActivity, rootView: View) : BiometryDueDateController(activity, rootView) {

    override val name = "头围"

    override val range = 70.0..360.0

    override fun gaDays(valueMm: Double) = DueDateFormula.gaDaysFromHc(valueMm)

    init {
        bind(rootView.etHCValue, rootView.tvHCDate, rootView.btnHCCalculate, rootView.tvHCResult)
    }
}
