/*
 * Supplies a percentile growth chart for an eye distance measure: the constructor sets the axis
 * ranges and tick lists, hands the P95, P50 and P5 curve definitions to the LineIndicator, and
 * links the ToolLineView to both the params and that indicator. The chart then calls back into
 * percentYValue through PercentYValueProvider, which reads rows from the inherited map and fills
 * it through initData on first use. Construction needs the fragment's view to exist already,
 * because requireView throws otherwise.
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

class YWController(
    private val mFragment: EyeFragment
): BaseController(), PercentYValueProvider{

    /**
     * The percent values here must match the cases in percentYValue, or those curves get the
     * fallback value.
     */
    private val indicatorDataList = listOf<IndicatorData>(
        IndicatorData("P95", R.drawable.tools_pi_circle_95, 95f, Color.parseColor("#f9b50c")),
        IndicatorData("P50", R.drawable.tools_pi_circle_50, 50f, Color.parseColor("#ea7ccc")),
        IndicatorData("P5", R.drawable.tools_pi_circle_5, 5f, Color.parseColor("#2fc25b"))
    )

    init {
        val params = ToolLineParams().apply {
            yName = "眼外距（mm）"
            yMinValue = 10f
            yMaxValue = 70f
            ySingleValue = 10f
            cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics).toInt()

            xMinValue = 13f
            xMaxValue = 43f
            xShowMinValue = 14f
            xShowMaxValue = 41f
            xSingleValue = 3f

        }
        params.yValueList.add(10f)
        params.yValueList.add(20f)
        params.yValueList.add(30f)
        params.yValueList.add(40f)
        params.yValueList.add(50f)
        params.yValueList.add(60f)
        params.yValueList.add(70f)

        (13..43 step 3).forEach {
            params.xValueList.add(it)
        }

        params.percentProvider = this

        mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator).setPercentData(indicatorDataList)
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).apply {
            setParams(params)
            setupWithLineIndicator(mFragment.requireView().findViewById(R.id.mLineIndicator))
        }
    }

    override fun getJsonFileName(): String = "yj_yw.json"
    /**
     * Truncates age to form the map key, so 25.7 gives "25", then parses the chosen percentile
     * text; a missing row, any other percent or unparsable text all give -2000.0.
     */
    override fun percentYValue(age: Double, percent: Float): Double {
        if(map == null)
            initData()
        val key = age.toInt().toString()

        val text = map!![key]?.let {
            when(percent){
                95f -> it.P95
                50f -> it.P50
                5f -> it.P5
                else -> "-2000.0"
            }
        }
        var value = -2000.0
        text?.let {
            try {
                value = text.toDouble()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        return value
    }

}
