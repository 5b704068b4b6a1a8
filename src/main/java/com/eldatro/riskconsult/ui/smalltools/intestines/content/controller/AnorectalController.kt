/*
 * Sets up the shared intestine layout for the anal canal and judges a measured diameter against
 * reference limits. The constructor fills the text and image views, builds the chart axes
 * (diameter 0–14 mm against x 18–40 in steps of 2) and links the line view to the indicator
 * legend. The chart's percentProvider is this controller, so the line view can ask percentYValue
 * for the lower limit, mean and upper limit values. getPercent and percentYValue share map, which
 * is parsed from the same JSON asset on whichever call comes first.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.content.controller

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesBeen
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams
import com.eldatro.riskconsult.ui.smalltools.intestines.content.IntestinesContentFragment
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData
import kotlinx.android.synthetic.main.fragment_tool_intestines.*

class AnorectalController(private val mFragment: IntestinesContentFragment): IntestinesController(),
    PercentYValueProvider {
    // The third value of each entry matches a yKey case in percentYValue: 95 picks P95down, 0
    // picks P50 and 5 picks P95up.
    private val indicators = listOf(
        IndicatorData(
            "95%置信区间下限",
            R.drawable.tools_pi_circle_95,
            95f,
            Color.parseColor("#f9b50c")
        ),
        IndicatorData(
            "均数",
            R.drawable.tools_pi_circle_50,
            0f,
            Color.parseColor("#ea7ccc")
        ),
        IndicatorData(
            "95%置信区间上限",
            R.drawable.tools_pi_circle_5,
            5f,
            Color.parseColor("#2fc25b")
        )
    )

    // Null until the first lookup; keys are week numbers as strings.
    var map: HashMap<String, IntestinesBeen>? = null

    // Runs on construction and touches the fragment's views, so the controller must be created
    // after the layout is inflated.
    init {
        mFragment.tvHint.visibility = View.VISIBLE
        mFragment.tvSource.text = mFragment.getString(R.string.intestines_anorectal_limit1)
        mFragment.tvSource2.text = mFragment.getString(R.string.intestines_anorectal_limit2)
        mFragment.ivExplain.setImageResource(R.mipmap.intestines_anorectal_exp1)
        mFragment.tvDefinition.text = mFragment.getString(R.string.intestines_anorectal_significance)
        mFragment.tvReferences.text = mFragment.getString(R.string.intestines_anorectal_references)

        val params = ToolLineParams()
        params.yName = "肛管直径（mm）"
        params.yMinValue = 0f
        params.yMaxValue = 14f
        params.ySingleValue = 2f
        // Converts 25 dp to whole pixels with the system display metrics, not the fragment's own
        // resources.
        params.cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f,
            Resources.getSystem().displayMetrics).toInt()
        params.xMinValue = 18f
        params.xMaxValue = 40f
        params.xShowMinValue = 18f
        params.xShowMaxValue = 40f
        params.xSingleValue = 2f
        params.percentProvider = this
        // Gives y labels 0, 2, …, 14 (8 values) and x labels 18, 20, …, 40 (12 values).
        for (i in 0..14 step 2)
            params.yValueList.add(i.toFloat())
        for (i in 18..40 step 2)
            params.xValueList.add(i)

        mFragment.mToolLineView.setParams(params)
        mFragment.mLineIndicator.setPercentData(indicators)
        mFragment.mToolLineView.setupWithLineIndicator(mFragment.mLineIndicator)
    }


    // Both limits count as normal. For example, with P95down "3" and P95up "8", a value of 9 gives
    // "高于上限", 3 gives the normal text, and a week with no entry gives "未知".
    override fun getPercent(params: IntestinesParams): String {
        if (map == null){
            val json = AssetsUtil.getJsonStr2("intestines_anorectal.json")
            map = Gson().fromJson(json, object : TypeToken<HashMap<String, IntestinesBeen>>() {}.type)
        }
        // The key is week's string form, so it must match the JSON keys exactly.
        return map?.get(params.week.toString())?.let {
            val max = it.P95up.toFloat()
            val min = it.P95down.toFloat()
            when {
                params.measureVal < min -> "低于下限"
                params.measureVal in min..max -> "测量值处于正常范围"
                params.measureVal > max -> "高于上限"
                else -> "未知"
            }
        } ?: "未知"
    }

    // ageKey is cut down to an integer before the lookup, so 24.7 reads entry "24".
    override fun percentYValue(ageKey: Double, yKey: Float): Double {
        if (map == null){
            val json = AssetsUtil.getJsonStr2("intestines_anorectal.json")
            map = Gson().fromJson(json, object : TypeToken<HashMap<String, IntestinesBeen>>() {}.type)
        }
        val standardData = map?.get(ageKey.toInt().toString())
        // -2000.0 is returned when there is no entry for the key, when yKey is not 95, 0 or 5, or
        // when the stored text does not parse.
        var yValue: Double = -2000.0
        standardData?.let {
            // yKey selects the line: 95 = lower limit, 0 = mean, 5 = upper limit
            val xValue =
                when (yKey) {
                    95f -> it.P95down
                    0f -> it.P50
                    5f -> it.P95up
                    else -> "-2000"
                }
            // A parse failure is caught and printed, which leaves the -2000.0 default.
            try {
                yValue = xValue.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return yValue
    }
}
