/*
 * Drives the PI screen's later gestational-age mode: weeks, days and PI in, one chart point out.
 * initViews shows the week/day row, hides the CRL row and sets this mode's hints and labels.
 * getResult parses the inputs, enforces only the PI range, and places the point at the age in
 * fractional weeks. pointList, owned here, is the instance handed to PIBrokenLineView. setData
 * refills it without reassigning the chart.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi.controller

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.PIActivity
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.pi.PIBrokenLineView

class ThirdController(private val mActivity: PIActivity) {
    private val pointListLazy = lazy {
        arrayListOf<PointIm>()
    }
    val pointList: MutableList<PointIm> by pointListLazy

    fun initViews() {
        mActivity.run {
            // Matches the inclusive 0.1 to 1.3 PI check in getResult.
            findViewById<EditText>(R.id.edtPI).hint = "0.1~1.3"
            findViewById<EditText>(R.id.edtWeek).hint = "18~38"
            findViewById<LinearLayout>(R.id.linearGA).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linearCRL).visibility = View.GONE
            findViewById<TextView>(R.id.tvHint2).text = "孕周（周）"
            findViewById<PIBrokenLineView>(R.id.mPIBrokenLineView).pointList = pointList
            findViewById<TextView>(R.id.tvSource).text = getString(R.string.small_tools_pi_source_second)
        }
    }

    fun getResult(): RQPIPointBeen? {
        val week = mActivity.findViewById<EditText>(R.id.edtWeek).text.toString()
        val day = mActivity.findViewById<EditText>(R.id.edtDay).text.toString()
        val pi = mActivity.findViewById<EditText>(R.id.edtPI).text.toString()
        try {
            // A blank or non-integer week or day throws. The catch prints the stack trace and
            // returns null, with no toast.
            val weekNum = week.toInt()
            val dayNum = day.toInt()
            val piNum = pi.toFloat()
            // Inclusive: 1.3 passes, 1.31 fails. NaN is rejected too, since no comparison with it
            // holds.
            return if (!(piNum >= 0.1f && piNum <= 1.3f)) {
                ToastUtils.getInstance().show("请输入正确PI值！")
                null
            } else {
                // The position is weekNum + dayNum / 7f. For example, 20 weeks 5 days gives 20 +
                // 5/7 ≈ 20.71. The float divisor keeps the fraction. The week and day values are
                // passed on as separate fields as well.
                RQPIPointBeen(
                    "18",
                    3,
                    weekNum + dayNum / 7f,
                    piNum,
                    0f,
                    "0",
                    dayNum,
                    weekNum
                ).also {
                    // Appends first, then hands the chart the updated list so the new point is
                    // included.
                    pointList.add(it)
                    mActivity.findViewById<PIBrokenLineView>(R.id.mPIBrokenLineView).pointList = pointList
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Replaces the contents in the given order, in the same instance. The chart is not reassigned
     * here, so it reflects this only if it already holds this list.
     */
    fun setData(list: List<RQPIPointBeen>) {
        pointList.run {
            clear()
            addAll(list)
        }
    }

}
