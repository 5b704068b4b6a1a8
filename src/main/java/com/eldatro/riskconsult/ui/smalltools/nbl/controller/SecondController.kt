/*
 * Reads week, day and NBL fields from the activity, checks them and plots each accepted reading on
 * the shared NBL chart against gestational age. getResult turns week and day into a fractional
 * week for x, adds the point to a list kept for the controller's lifetime and assigns that list to
 * the chart. show switches the chart to type 2, shows the GA input row and hides the CRL row.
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

class SecondController(private val mActivity: NBLActivity) {

    private val pointList: MutableList<PointIm> by lazy {
        mutableListOf<PointIm>()
    }

    fun getResult(): RQNBLPointBeen? {
        val nbl = mActivity.findViewById<EditText>(R.id.edtPI).text.toString()
        val week = mActivity.findViewById<EditText>(R.id.edtWeek).text.toString()
        val day = mActivity.findViewById<EditText>(R.id.edtDay).text.toString()
        try {
            // Blank or non-numeric week, day or NBL text throws here or below, and the catch
            // returns null without a toast.
            val weekInt = week.toInt()
            if (weekInt !in 13..29) {
                ToastUtils.getInstance().show("请输入正确孕周！")
                return null
            }
            // Example: 20 weeks and 3 days gives 20 + 3/7f ≈ 20.43 as the x value; 7f keeps the
            // division in floating point.
            val dayInt = day.toInt()
            // gestational age in weeks, days as a fraction of a week
            val weekFloat = weekInt + dayInt / 7f

            val nblFloat = nbl.toFloat()

            // Inclusive range that allows negative readings: -2 and 14 pass.
            if (nblFloat !in -2f..14f) {
                ToastUtils.getInstance().show("请输入正确NBL值！")
                return null
            }
            // Keeps the raw week and day next to the fractional x value.
            val rqnblPointBeen = RQNBLPointBeen(2, weekFloat, nblFloat, week = weekInt, day = dayInt)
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
                .nblType = 2
        mActivity.findViewById<LinearLayout>(R.id.linearCRL)
                .visibility = View.GONE
        mActivity.findViewById<LinearLayout>(R.id.linearGA)
                .visibility = View.VISIBLE
    }
}
