/*
 * Configures the chart for the YN table in yj_yn.json and serves its P5, P50 and P95 curve values.
 * Its init needs the fragment's view: it installs axis parameters on the chart, gives the line
 * indicator its three entries, then links indicator and chart. Once registered as percentProvider,
 * percentYValue answers the chart's per-point queries and loads the table on its first call if
 * evaluate has not already done so.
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

class YNController(private val mFragment: EyeFragment) : BaseController(), PercentYValueProvider {
    /**
     * These percent values are the keys percentYValue matches exactly; any other percent yields
     * -2000.0.
     */
    private val indicators =
            listOf(
                    IndicatorData("P95", R.drawable.tools_pi_circle_95, 95f, Color.parseColor("#f9b50c")),
                    IndicatorData("P50", R.drawable.tools_pi_circle_50, 50f, Color.parseColor("#ea7ccc")),
                    IndicatorData("P5", R.drawable.tools_pi_circle_5, 5f, Color.parseColor("#2fc25b"))
            )

    override fun getJsonFileName(): String = "yj_yn.json"

    init {
        val params = ToolLineParams()
        params.yName = "眼内距（mm）"
        params.yMinValue = 0f
        params.yMaxValue = 30f
        params.ySingleValue = 5f
        params.cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics).toInt()

        params.xMinValue = 13f
        params.xMaxValue = 43f
        params.xShowMinValue = 14f
        params.xShowMaxValue = 41f
        params.xSingleValue = 3f

        // Seven y ticks, 0 to 30 in steps of 5; there is one more than in YKController because
        // yMaxValue is 30.
        params.yValueList.add(0f)
        params.yValueList.add(5f)
        params.yValueList.add(10f)
        params.yValueList.add(15f)
        params.yValueList.add(20f)
        params.yValueList.add(25f)
        params.yValueList.add(30f)
        // Yields 13, 16, and so on up to 43: eleven x labels spaced by xSingleValue 3.
        for (i in 13..43 step 3){
            params.xValueList.add(i)
        }
        params.percentProvider = this

        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView)
                .setParams(params)
        mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator)
                .setPercentData(indicators)
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView)
                .setupWithLineIndicator(mFragment.requireView().findViewById(R.id.mLineIndicator))
    }

    //第5、50、95三个百分位数
    override fun percentYValue(xValue: Double, percent: Float): Double {
        if(map==null) initData()
        // Because of truncation, 27.5 and 27.0 both read the "27" row.
        val data = map!![xValue.toInt().toString()]
        if (data!=null) {
            val entry = when (percent) {
                95f -> data.P95
                50f -> data.P50
                5f -> data.P5
                else -> "-2000.0"
            }
            // A NumberFormatException from a malformed table string is caught and printed, which
            // leaves -2000.0 as the result.
            try {
                return entry.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return -2000.0
    }
}
