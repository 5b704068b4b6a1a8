/*
 * Fills the summary section from the base info: two counts as plain integers, and the total
 * duration converted from seconds to hours.
 */
package com.eldatro.riskconsult.ui.consultation.history

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen

class DetailsController(val mView: View) {

    @SuppressLint("SetTextI18n")
    fun setData(info: HistoryDiagnosisBeen.BaseInfo) {
        mView.findViewById<TextView>(R.id.detailsTvApplyCount).text = info.applyTimes.toString()
        mView.findViewById<TextView>(R.id.detailsTvAllCount).text = info.diagTimes.toString()
        //会诊总时长只有这里要保留两位小数，无语
        val time = info.diagDuration.toDouble()
        // Seconds are divided by 3600 and shown with two decimals, so 5400 gives "1.50".
        // String.format uses the default locale, so the decimal separator may differ.
        mView.findViewById<TextView>(R.id.detailsTvDuration).text = "${String.format("%.2f",time/3600F)}小时"
    }
}
