/*
 * Supplies BiometryDueDateController with the femur-length label, the accepted millimetre range
 * and the femur-length formula from DueDateFormula, then hands this section's input, date text,
 * calculate button and result views to bind.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate.controller

import android.view.View
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity
import kotlinx.android.synthetic.main.activty_small_tool_due_date_and_week.view.*

/**
 * 股骨长（FL）推算孕周：Hadlock (1982)。
 */
class FLController(activity: DueDateAndWeekActivity, rootView: View) : BiometryDueDateController(activity, rootView) {

    override val name = "股骨长"

    override val range = 8.0..80.0

    override fun gaDays(valueMm: Double) = DueDateFormula.gaDaysFromFl(valueMm)

    init {
        bind(rootView.etFLValue, rootView.tvFLDate, rootView.btnFLCalculate, rootView.tvFLResult)
    }
}
