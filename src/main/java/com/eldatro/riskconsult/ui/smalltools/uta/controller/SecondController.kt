/*
 * Reads gestational weeks, days and PI from UTAPIActivity, wraps them in a type 2 UTAPIResultBeen
 * and appends it to its own list of points, which then becomes the chart's data. A radio group
 * listener, set up in the constructor, switches the chart between percentile and z-score results
 * and swaps which of mGroup1 or mGroup2 is visible. show() sets up the layout for this input mode
 * and sets the chart to AFTER.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.controller

import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIResultBeen
import com.eldatro.riskconsult.ui.smalltools.uta.UTAPIActivity
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.uta.UTABrokenLineView

import kotlinx.android.synthetic.main.activity_utapi.*

class SecondController(private val mActivity: UTAPIActivity) {

    // This list is kept apart from FirstController's, so each mode sends the chart only the points
    // entered in that mode.
    private val pointList: MutableList<PointIm> by lazy { mutableListOf<PointIm>() }

    init {
        // The listener is attached once, when the controller is built, so it works only on the
        // activity this controller was given.
        mActivity.mRadioGroup2.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbt1 -> {
                    mActivity.mUTABrokenLineView.resultType = UTABrokenLineView.ResultType.Percentile
                    mActivity.mGroup1.visibility = View.VISIBLE
                    mActivity.mGroup2.visibility = View.GONE
                }
                R.id.rbt2 -> {
                    mActivity.mUTABrokenLineView.resultType = UTABrokenLineView.ResultType.ZScore
                    mActivity.mGroup1.visibility = View.GONE
                    mActivity.mGroup2.visibility = View.VISIBLE
                }
            }
        }
    }

    fun createResult(): UTAPIResultBeen? {
        val week = mActivity.edtWeek.text.toString()
        val day = mActivity.edtDay.text.toString()
        val pi = mActivity.edtPI.text.toString()
        try {
            // Both weeks and days must parse as integers; any failure, including empty fields, is
            // logged and the method returns null without adding a point.
            val weekValue = week.toInt()
            val dayValue = day.toInt()
            // The gestational age in weeks is the point's position on the chart's x axis
            val result = UTAPIResultBeen(
                type = 2,
                week = weekValue,
                day = dayValue,
                measureVal = pi.toFloat(),
                valueX = dayValue / 7.0f + weekValue
            )
            pointList.add(result)
            // Assigning this list replaces whatever list the chart held before, including one set
            // by FirstController.
            mActivity.mUTABrokenLineView.dataList = pointList
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun show() {
        // This starts with mGroup1 visible and mGroup2 hidden, which matches the percentile view
        // from the radio listener, and shows the gestational age, z-score and radio group views.
        mActivity.mGroup1.visibility = View.VISIBLE
        mActivity.linearCRL.visibility = View.GONE
        mActivity.linearGA.visibility = View.VISIBLE
        mActivity.linearZScore.visibility = View.VISIBLE
        mActivity.mRadioGroup2.visibility = View.VISIBLE
        mActivity.mGroup2.visibility = View.GONE
        mActivity.mUTABrokenLineView.type = UTABrokenLineView.Type.AFTER
        mActivity.tvSource.text = mActivity.getString(R.string.utapi_use_limit2)
    }

}
