/*
 * Configures the chart for the YK table in yj_yk.json and supplies its P5, P50 and P95 curve
 * values. Building it reaches into the fragment's view: it gives the line indicator three entries,
 * installs axis parameters on the chart and links the two, and requireView throws unless that view
 * exists. The chart then calls percentYValue back through percentProvider.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.controller

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.eye.content.EyeFragment
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.ToolLineView
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData
import com.eldatro.riskconsult.widget.brokenline.indicator.LineIndicator

class YKController(private val mFragment: EyeFragment) : BaseController(), PercentYValueProvider {
    /**
     * The percent values 95, 50 and 5 must match the cases in percentYValue, or the lookup returns
     * -2000.0.
     */
    private val indicators =
            listOf(
                    IndicatorData("P95", R.drawable.tools_pi_circle_95, 95f, Color.parseColor("#f9b50c")),
                    IndicatorData("P50", R.drawable.tools_pi_circle_50, 50f, Color.parseColor("#ea7ccc")),
                    IndicatorData("P5", R.drawable.tools_pi_circle_5, 5f, Color.parseColor("#2fc25b"))
            )

    override fun getJsonFileName(): String = "yj_yk.json"

    init {
        val params = ToolLineParams()
        params.yName = "眼框直径（mm）"
        params.yMinValue = 0f
        params.yMaxValue = 25f
        params.ySingleValue = 5f
        params.cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics).toInt()

        params.xMinValue = 13f
        params.xMaxValue = 43f
        params.xShowMinValue = 14f
        params.xShowMaxValue = 41f
        params.xSingleValue = 3f

        // Y ticks run from 0 to 25 in steps of 5, in line with yMinValue, yMaxValue and
        // ySingleValue.
        params.yValueList.add(0f)
        params.yValueList.add(5f)
        params.yValueList.add(10f)
        params.yValueList.add(15f)
        params.yValueList.add(20f)
        params.yValueList.add(25f)
        // Adds 13, 16, 19 and so on up to 43: eleven x labels matching xMinValue, xMaxValue and
        // xSingleValue.
        for (i in 13..43 step 3){
            params.xValueList.add(i)
        }
        params.percentProvider = this

        mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator)
                .setPercentData(indicators)
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView)
                .setParams(params)
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView)
                .setupWithLineIndicator(mFragment.requireView().findViewById(R.id.mLineIndicator))
    }

    //第5、50、95三个百分位数
    override fun percentYValue(xValue: Double, percent: Float): Double {
        if(map==null) initData()
        // xValue is truncated to a whole-number key, so 20.9 reads the "20" row.
        val data = map!![xValue.toInt().toString()]
        if (data!=null) {
            val entry = when (percent) {
                95f -> data.P95
                50f -> data.P50
                5f -> data.P5
                else -> "-2000.0"
            }
            // An unparseable entry is logged and falls through to the same -2000.0 returned for a
            // missing row.
            try {
                return entry.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return -2000.0
    }
}
