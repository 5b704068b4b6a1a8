/*
 * Drives a fetal bowel-diameter chart and a measurement check from a week-keyed table read lazily
 * from intestines_rectum.json. The constructor fills the shared fragment layout, sets up the axes
 * and registers this object as percentProvider, so the chart calls percentYValue for each curve in
 * indicatorList. getPercent uses the same table to label a single measurement against the bounds
 * of its week. Unlike ColonController, the week is used directly as the key, with no rounding to
 * an even week.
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

class RectumController(
    private val mFragment: IntestinesContentFragment
) : IntestinesController(), PercentYValueProvider {

    /**
     * Parsed table shared by percentYValue and getPercent. Whichever of them runs first fills it,
     * and it is then reused for the life of this controller.
     */
    private var map : HashMap<String,IntestinesBeen>? = null

    override fun percentYValue(week: Double, percent: Float): Double {
        if (map == null){
            map = Gson().fromJson(AssetsUtil.getJsonStr2("intestines_rectum.json"), object : TypeToken<HashMap<String, IntestinesBeen>>(){}.type)
        }
        // The week is only truncated: 25.9 reads key "25", and every integer week needs its own
        // entry.
        val xStr = week.toInt().toString()
        // -2000.0 is returned when the key is absent, the percent matches no branch, or parsing
        // fails.
        var value = -2000.0
        map?.let { map ->
            map[xStr]?.let {
                // 95f, 0f and 5f are the percents used in indicatorList, and they pick P95down,
                // P50 and P95up in that order. Any other percent falls to "-2000".
                val result = when (percent) {
                    95f -> { it.P95down }
                    0f -> { it.P50 }
                    5f -> { it.P95up }
                    else -> { "-2000" }
                }
                // A parse error is logged and swallowed, so the sentinel stays.
                try {
                    value = result.toDouble()
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
        }
        return value
    }


    /**
     * One entry for each curve, with percent keys that match the branches in percentYValue.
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
     * requireView throws if the fragment has no view yet, so this controller must be built after
     * the view exists. Here tvHint is shown, not hidden.
     */
    init {
        mFragment.requireView().findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE

        mFragment.requireView().findViewById<TextView>(R.id.tvSource).text =
                mFragment.getString(R.string.intestines_anorectal_limit1)

        mFragment.requireView().findViewById<TextView>(R.id.tvSource2).text =
                mFragment.getString(R.string.intestines_anorectal_limit2)

        mFragment.requireView().findViewById<ImageView>(R.id.ivExplain)
                .setImageResource(R.mipmap.intestines_anorectal_exp1)

        mFragment.requireView().findViewById<TextView>(R.id.tvDefinition).text =
                mFragment.getString(R.string.intestines_anorectal_significance)

        mFragment.requireView().findViewById<TextView>(R.id.tvReferences).text =
                mFragment.getString(R.string.intestines_anorectal_references)

        // Sets the y axis from 0 to 16 and the x axis from 18 to 40, both in steps of 2. Cells are
        // 25dp high, converted to pixels.
        var params = ToolLineParams()
        params.yName = "直肠直径（mm）"

        params.yMinValue = 0f
        params.yMaxValue = 16f
        params.ySingleValue = 2f
        params.cellHeight =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics)).toInt()

        params.xMinValue = 18f
        params.xMaxValue = 40f

        params.xShowMinValue = 18f
        params.xShowMaxValue = 40f
        params.xSingleValue = 2f

        params.percentProvider = this

        // Adds 9 y labels (0 to 16) and 12 x labels (18 to 40), which fit the ranges and steps
        // above.
        for (i in 0..16 step 2) {
            params.yValueList.add(i.toFloat())
        }
        for (i in 18..40 step 2) {
            params.xValueList.add(i)
        }

        // Sets the chart params, gives the indicator its data, and then binds the chart to the
        // indicator.
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).setParams(params)
        mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator).setPercentData(indicatorList)
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).setupWithLineIndicator(
                mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator)
        )

    }

    /**
     * Looks up params.week exactly as given, so week 27 reads key "27".
     */
    override fun getPercent(params: IntestinesParams): String {
        if (map == null){
            map = Gson().fromJson(AssetsUtil.getJsonStr2("intestines_rectum.json"), object : TypeToken<HashMap<String, IntestinesBeen>>(){}.type)
        }
        val xStr = params.week.toString()
        val measureVal = params.measureVal
        var desc = "未知"
        // A missing key leaves the default text. The float parses are not wrapped in a try, so a
        // non-numeric bound throws to the caller.
        map?.get(xStr)?.let {
            val upVal = it.P95up.toFloat()
            val downVal =it.P95down.toFloat()
            desc = when {
                measureVal < downVal -> { "低于下限" }
                // Both ends are inclusive. With bounds 4 and 10, the value 10 is normal and 10.1
                // is above. The else branch is left for values that fail every comparison, such as
                // NaN.
                measureVal in downVal..upVal -> { "测量值处于正常范围" }
                measureVal > upVal -> { "高于上限" }
                else -> { "未知" }
            }
        }
        return desc
    }

}
