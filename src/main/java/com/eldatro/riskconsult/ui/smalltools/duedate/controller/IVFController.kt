/*
 * Works out gestational age from an embryo transfer. The user first picks the transfer date and
 * the embryo age. The calculate button then checks both, passes the transfer date, embryo days and
 * today to DueDateFormula.gaDaysFromTransfer, and shows the text built by the base controller.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate.controller

import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity
import kotlinx.android.synthetic.main.activty_small_tool_due_date_and_week.view.*

/**
 * 试管婴儿（胚胎移植）推算：预产期 = 移植日 + (266 − 胚胎天数) 天，移植日孕天数 = 胚胎天数 + 14。
 * 胚胎天数：第 3 天胚胎（卵裂期）或第 5 天胚胎（囊胚）。
 */
class IVFController(activity: DueDateAndWeekActivity, rootView: View) : BaseDueDateController(activity, rootView) {

    /** 移植日，未选时为 null */
    private var transferDate: Long? = null

    init {
        // Day 3 starts out checked, and any selection other than day 5 counts as 3.
        rootView.rgIVFEmbryo.check(R.id.rbIVFDay3)
        rootView.tvIVFDate.setOnClickListener {
            // The picker callback is the only place transferDate is set, so it stays null until a
            // date is chosen.
            pickDate(rootView.tvIVFDate, transferDate) { transferDate = it }
        }
        rootView.btnIVFCalculate.setOnClickListener {
            val transfer = transferDate
            if (transfer == null) {
                toast("请选择胚胎移植日期")
                return@setOnClickListener
            }
            val embryoDays = if (rootView.rgIVFEmbryo.checkedRadioButtonId == R.id.rbIVFDay5) 5 else 3
            val now = today()
            val gaDays = DueDateFormula.gaDaysFromTransfer(transfer, embryoDays, now)
            // 44 * 7 = 308 days; a larger age is refused, so no result appears for an implausibly
            // early transfer date.
            if (gaDays > 44 * 7) {
                toast("移植后孕周已超过44周，请核对日期")
                return@setOnClickListener
            }
            // 预产期直接按移植日 + (266 − 胚胎天数)，与由孕天数推出的 280 天是同一天
            showResult(rootView.tvIVFResult, resultText(now, gaDays, null))
        }
    }
}
