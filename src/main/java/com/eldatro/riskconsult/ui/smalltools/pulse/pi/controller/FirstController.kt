/*
 * Drives the PI screen's mode in which the user enters a CRL value and a PI value. initViews sets
 * the shared activity's hints, rows, labels and chart for this mode. getResult checks both fields
 * and turns a valid pair into a point added to pointList. setData replaces that list wholesale.
 * The controller owns pointList and gives the same instance to PIBrokenLineView each time, so the
 * chart always receives this mode's current points.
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

class FirstController(private val mActivity: PIActivity) {
    /**
     * Built on first access and reused afterwards, so every assignment to the chart passes this
     * one instance.
     */
    private val pointListLazy = lazy {
        arrayListOf<PointIm>()
    }
    val pointList: MutableList<PointIm> by pointListLazy

    fun initViews() {
        mActivity.run {
            findViewById<EditText>(R.id.edtPI).hint = "0.4~1.6"
            findViewById<LinearLayout>(R.id.linearGA).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linearCRL).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvHint2).text = getString(R.string.crl_unit)
            // Binds the chart to this controller's list, so later additions land in the same
            // instance the chart holds.
            findViewById<PIBrokenLineView>(R.id.mPIBrokenLineView).pointList = pointList
            findViewById<TextView>(R.id.tvSource).text = getString(R.string.small_tools_pi_source_first)
        }
    }

    fun getResult(): RQPIPointBeen? {
        val crl = mActivity.findViewById<EditText>(R.id.edtCrl).text.toString()
        val pi = mActivity.findViewById<EditText>(R.id.edtPI).text.toString()
        try {
            // A blank or non-numeric CRL throws here and reaches the catch, which shows the CRL
            // toast and returns null.
            val crlNum = crl.toFloat()
            // Bounds are inclusive: 38 and 88 pass, 37.9 fails. Input "NaN" parses but fails,
            // since every comparison with NaN is false.
            return if (!(crlNum >= 38f && crlNum <= 88f)) {
                ToastUtils.getInstance().show("请输入正确CRL值！")
                null
            } else {
                // PI is parsed only after CRL passes. An unparseable PI then throws, and the catch
                // shows the CRL message, not the PI one.
                val piNum = pi.toFloat()
                if (!(piNum >= 0.4f && piNum <= 1.6f)) {
                    ToastUtils.getInstance().show("请输入正确PI值！")
                    null
                } else {
                    // Example: CRL 45 and PI 1.2 give a point carrying 45 and 1.2, appended to
                    // pointList before the chart is reassigned the list.
                    RQPIPointBeen("18", 1, crlNum, piNum).apply {
                        pointList.add(this)
                        mActivity.findViewById<PIBrokenLineView>(R.id.mPIBrokenLineView).pointList = pointList
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.getInstance().show("请输入正确CRL值！")
            return null
        }
    }

    /**
     * Keeps the given order and rebinds the chart. An empty list leaves the chart with no points.
     */
    fun setData(list: List<RQPIPointBeen>) {
        pointList.run {
            clear()
            addAll(list)
            mActivity.findViewById<PIBrokenLineView>(R.id.mPIBrokenLineView).pointList = this
        }
    }
}
