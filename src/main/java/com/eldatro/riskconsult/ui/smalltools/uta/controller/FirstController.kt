/*
 * Reads the CRL and PI text fields from UTAPIActivity, wraps them in a type 1 UTAPIResultBeen and
 * appends it to a list of points that is handed to the activity's UTABrokenLineView. show() sets
 * up the activity's layout and chart for this CRL-based input mode.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.controller

import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIResultBeen
import com.eldatro.riskconsult.ui.smalltools.uta.UTAPIActivity
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.uta.UTABrokenLineView

import kotlinx.android.synthetic.main.activity_utapi.*

class FirstController(private val mActivity: UTAPIActivity) {

    // Points pile up across calls and never reset here, so each successful createResult call adds
    // one more point to the chart.
    private val pointList: MutableList<PointIm> by lazy {
        mutableListOf<PointIm>()
    }

    fun createResult(): UTAPIResultBeen? {
        val crl = mActivity.edtCrl.text.toString()
        val pi = mActivity.edtPI.text.toString()
        // Empty or non-numeric input makes toFloat throw; the exception is only logged, no point
        // is added and the caller gets null.
        try {
            val crlValue = crl.toFloat()
            // The CRL value is also the point's position on the chart's x axis
            val result = UTAPIResultBeen(
                type = 1,
                crlVal = crlValue,
                measureVal = pi.toFloat(),
                valueX = crlValue
            )
            pointList.add(result)
            // The same list instance is assigned again after each add, so the chart is handed
            // every point entered so far.
            mActivity.mUTABrokenLineView.dataList = pointList
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun show() {
        // This mode shows the CRL input, hides the gestational age, z-score and percentile/z-score
        // choice views, and sets the chart to BEFORE.
        mActivity.mGroup1.visibility = View.VISIBLE
        mActivity.linearCRL.visibility = View.VISIBLE
        mActivity.linearGA.visibility = View.GONE
        mActivity.linearZScore.visibility = View.GONE
        mActivity.mRadioGroup2.visibility = View.GONE
        mActivity.mGroup2.visibility = View.GONE
        mActivity.mUTABrokenLineView.type = UTABrokenLineView.Type.BEFORE
        mActivity.tvSource.text = mActivity.getString(R.string.utapi_use_limit)
    }
}
