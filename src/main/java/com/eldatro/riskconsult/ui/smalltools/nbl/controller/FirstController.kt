/*
 * Reads CRL and NBL values from the activity's input fields, checks them against fixed ranges and
 * plots each accepted reading on the shared NBL line chart. getResult adds each valid reading to a
 * list kept for the controller's lifetime and assigns that list to the chart, so points build up
 * across calls. show switches the chart to type 1, shows the CRL input row and hides the GA row.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.controller

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.RQNBLPointBeen
import com.eldatro.riskconsult.ui.smalltools.nbl.NBLActivity
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.nbl.NBLBrokenLineView

class FirstController(private val mActivity: NBLActivity) {

    /**
     * Holds every point accepted so far; each assignment to the chart passes this same list with
     * all earlier points.
     */
    private val pointList: MutableList<PointIm> by lazy {
        mutableListOf<PointIm>()
    }

    fun getResult(): RQNBLPointBeen? {
        val crl = mActivity.findViewById<EditText>(R.id.edtCrl).text.toString()
        val nbl = mActivity.findViewById<EditText>(R.id.edtPI).text.toString()
        try {
            // A blank or non-numeric field makes toFloat throw, and the catch returns null without
            // a toast.
            val crlFloat = crl.toFloat()
            // Inclusive range: 45 and 85 pass, 44.9 fails.
            if (crlFloat !in 45f..85f) {
                ToastUtils.getInstance().show("请输入正确CRL值！")
                return null
            }
            val nblFloat = nbl.toFloat()
            if (nblFloat !in 0f..4f) {
                ToastUtils.getInstance().show("请输入正确NBL值！")
                return null
            }
            // Type 1 matches the nblType that show sets on the chart.
            val rqnblPointBeen = RQNBLPointBeen(1, crlFloat, nblFloat)
            pointList.add(rqnblPointBeen)
            mActivity.findViewById<NBLBrokenLineView>(R.id.mNBLBrokenLineView)
                    .pointList = pointList
            return rqnblPointBeen
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun show() {
        mActivity.findViewById<NBLBrokenLineView>(R.id.mNBLBrokenLineView)
                .nblType = 1
        mActivity.findViewById<LinearLayout>(R.id.linearCRL)
                .visibility = View.VISIBLE
        mActivity.findViewById<LinearLayout>(R.id.linearGA)
                .visibility = View.GONE
    }
}
