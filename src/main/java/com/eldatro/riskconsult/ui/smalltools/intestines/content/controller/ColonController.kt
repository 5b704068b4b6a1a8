/*
 * Drives a fetal bowel-diameter chart and a measurement check from one week-keyed table of
 * reference bounds, read from an asset JSON on first use. The constructor fills the shared
 * fragment layout, sets up the axes and registers this object as the chart's percentProvider, so
 * the chart later calls percentYValue for each curve in indicatorList. getPercent reads the same
 * table to label one measurement as below, inside or above the bounds of its week. Both methods
 * map odd weeks to the preceding even key, and both fill the table if it is still null.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.content.controller

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesBeen
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams
import com.eldatro.riskconsult.ui.smalltools.intestines.content.IntestinesContentFragment
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.ToolLineView
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData
import com.eldatro.riskconsult.widget.brokenline.indicator.LineIndicator

class ColonController(
    private val mFragment: IntestinesContentFragment
) : IntestinesController(), PercentYValueProvider {

    /**
     * Week-keyed table parsed from intestines_colon.json. It stays null until percentYValue or
     * getPercent first runs, then this instance keeps it and both methods share it.
     */
    private var map : HashMap<String, IntestinesBeen>? = null

    /**
     * The chart calls this through percentProvider once per curve. It returns -2000.0 when the
     * week key is missing, the percent matches no branch, or the stored text fails to parse.
     */
    override fun percentYValue(week: Double, percent: Float): Double {
        if (map == null){
            map = Gson().fromJson(AssetsUtil.getJsonStr2("intestines_colon.json"), object : TypeToken<HashMap<String, IntestinesBeen>>(){}.type)
        }
        // The table only holds even weeks; an odd week uses the preceding even one
        var xStr =
                if (week.toInt() % 2 == 0) week.toInt().toString()
                else (week.toInt() - 1).toString()
        // The value stays -2000.0 unless both the lookup and the parse succeed. Week 23.7
        // truncates to 23, which is odd, so key "22" is read, while 24.0 reads key "24".
        var value = -2000.0
        map?.let { map ->
            map[xStr]?.let {
                // The percent values are the keys that indicatorList carries: 95f selects P95down,
                // 0f selects P50 and 5f selects P95up. Any other value gives "-2000", which parses
                // back to the sentinel.
                val result = when (percent) {
                    95f -> {
                        it.P95down
                    }
                    0f -> {
                        it.P50
                    }
                    5f -> {
                        it.P95up
                    }
                    else -> {
                        "-2000"
                    }
                }
                // A parse failure is only logged, so value keeps -2000.0.
                try {
                    value = result.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        return value
    }


    /**
     * Three curves, one for each percent key that percentYValue accepts. init hands this list to
     * the LineIndicator.
     */
    val indicatorList =
            listOf(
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

    /**
     * This runs during construction, so the fragment's view must already exist, since requireView
     * throws otherwise. It fills the layout's text and image slots and hides tvHint.
     */
    init {
        mFragment.requireView().findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        mFragment.requireView().findViewById<TextView>(R.id.tvSource).text =
                mFragment.getString(R.string.intestines_small_limit1)

        mFragment.requireView().findViewById<TextView>(R.id.tvSource2).text =
                mFragment.getString(R.string.intestines_small_limit2)

        mFragment.requireView().findViewById<ImageView>(R.id.ivExplain)
                .setImageResource(R.mipmap.intestines_small_exp1)

        mFragment.requireView().findViewById<TextView>(R.id.tvDefinition).text =
                mFragment.getString(R.string.intestines_small_significance)

        mFragment.requireView().findViewById<TextView>(R.id.tvReferences).text =
                mFragment.getString(R.string.intestines_small_references)

        // Sets the y axis from 0 to 20 in steps of 2 and the x axis from 20 to 40 in steps of 2.
        // Each cell is 20dp, converted to pixels with the system display metrics.
        var params = ToolLineParams()
        params.yName = "结肠直径（mm）"

        params.yMinValue = 0f
        params.yMaxValue = 20f
        params.ySingleValue = 2f
        params.cellHeight =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics)).toInt()

        params.xMinValue = 20f
        params.xMaxValue = 40f

        params.xShowMinValue = 20f
        params.xShowMaxValue = 40f
        params.xSingleValue = 2f

        // Registering this controller makes the chart pull its curve values from percentYValue.
        params.percentProvider = this

        // Adds 11 y labels (0, 2, …, 20) and 11 x labels (20, 22, …, 40), which match the min, max
        // and step values above.
        for (i in 0..20 step 2) {
            params.yValueList.add(i.toFloat())
        }
        for (i in 20..40 step 2) {
            params.xValueList.add(i)
        }

        // The chart gets its params first, then the indicator gets its curve list, then the chart
        // is linked to that indicator.
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).setParams(params)
        mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator).setPercentData(indicatorList)
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).setupWithLineIndicator(
                mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator)
        )

    }

    /**
     * Classifies params.measureVal against the bounds for its week, using the same even-week key
     * rule as percentYValue, so week 27 reads key "26".
     */
    override fun getPercent(params: IntestinesParams): String {
        if (map == null){
            map = Gson().fromJson(AssetsUtil.getJsonStr2("intestines_colon.json"), object : TypeToken<HashMap<String, IntestinesBeen>>(){}.type)
        }

        val xStr =
                if (params.week % 2 == 0) params.week.toString()
                else (params.week - 1).toString()
        val value = params.measureVal
        // Stays at this default when the week key is missing from the table.
        var result = "未知"
        map?.let { map ->
            map[xStr]?.let {
                // Unlike in percentYValue, these parses sit outside any try, so a non-numeric
                // bound sends the exception to the caller.
                val up = it.P95up.toFloat()
                val down = it.P95down.toFloat()
                // The else branch is reached only when no comparison holds, for example when the
                // measurement is NaN.
                result = when {
                    value < down -> {
                        "低于下限"
                    }
                    // The range includes both ends. With down 5 and up 12, both 5 and 12 count as
                    // normal, 4.9 is below and 12.1 is above.
                    value in down..up -> {
                        "测量值处于正常范围"
                    }
                    value > up -> {
                        "高于上限"
                    }
                    else -> {
                        "未知"
                    }
                }
            }
        }
        return result
    }

}
