/*
 * Panel that turns a crown-rump length of 3 to 84 mm into gestational days.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate.controller

import android.view.View
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity
import kotlinx.android.synthetic.main.activty_small_tool_due_date_and_week.view.*

/**
 * 头臀长（CRL）推算孕周：Robinson & Fleming (1975)，适用于孕早期（约 6~14 周）。
 */
class CRLController(activity: DueDateAndWeekActivity, rootView: View) : BiometryDueDateController(activity, rootView) {

    override val name = "头臀长"

    override val range = 3.0..84.0

    // Example: 45 mm gives 8.052 × 6.708 + 23.73 = 77.74, rounded to 78 days, shown as 11周1天.
    override fun gaDays(valueMm: Double) = DueDateFormula.gaDaysFromCrl(valueMm)

    init {
        bind(rootView.etCRLValue, rootView.tvCRLDate, rootView.btnCRLCalculate, rootView.tvCRLResult)
    }
}
