/*
 * Panel that turns a biparietal diameter of 20 to 100 mm into gestational days.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate.controller

import android.view.View
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity
import kotlinx.android.synthetic.main.activty_small_tool_due_date_and_week.view.*

/**
 * 双顶径（BPD）推算孕周：Hadlock (1982)。
 */
class BPDController(activity: DueDateAndWeekActivity, rootView: View) : BiometryDueDateController(activity, rootView) {

    override val name = "双顶径"

    override val range = 20.0..100.0

    // Example: 50 mm is 5 cm, giving 21.14 weeks, 148 days, shown as 21周1天.
    override fun gaDays(valueMm: Double) = DueDateFormula.gaDaysFromBpd(valueMm)

    init {
        bind(rootView.etBPDValue, rootView.tvBPDDate, rootView.btnBPDCalculate, rootView.tvBPDResult)
    }
}
