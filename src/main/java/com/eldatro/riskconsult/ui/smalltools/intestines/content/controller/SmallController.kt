/*
 * Sets up the small intestine diameter chart and its text panels, and gives both the chart's
 * percentile curves and the measurement rating from one reference table. The init block fills the
 * fragment's text and image views, configures the ToolLineView axes (diameter 0 to 8 on y, 20 to
 * 40 in steps of 2 on x), gives the legend its three indicators and links legend and chart.
 * percentYValue and getPercent share the map cache, which either one fills from the
 * intestines_small.json asset on first use. Both round an odd x or week down to the even key the
 * table uses.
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

class SmallController(private val mFragment: IntestinesContentFragment) : IntestinesController(),
    PercentYValueProvider {

    /**
     * The percent field is the key percentYValue switches on: 95 selects P95down, 0 selects P50
     * and 5 selects P95up, so each legend line draws one column of the table.
     */
    private val indicators = listOf(
        IndicatorData("95%置信区间下限",
            R.drawable.tools_pi_circle_95,
            95f,
            Color.parseColor("#f9b50c")),
        IndicatorData("均数",
            R.drawable.tools_pi_circle_50,
            0f,
            Color.parseColor("#ea7ccc")),
        IndicatorData("95%置信区间上限",
            R.drawable.tools_pi_circle_5,
            5f,
            Color.parseColor("#2fc25b"))
    )

    /**
     * requireView throws if the fragment has no view yet, so the controller can only be built once
     * the fragment's view exists.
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

        //ToolLineView
        val params = ToolLineParams().apply {
            yName = "小肠直径（mm）"
            yMinValue = 0f
            yMaxValue = 8f
            ySingleValue = 1f
            // Converts 25dp to pixels using the system display metrics, e.g. 25dp at density 2.0
            // gives 50 pixels per y step.
            cellHeight =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    25f,
                    Resources.getSystem().displayMetrics).toInt()
            // 20 to 40 in steps of 2 gives 11 x labels (20, 22, ..., 40), which match the even
            // keys used for table lookups.
            xMinValue = 20f
            xMaxValue = 40f
            xShowMinValue = 20f
            xShowMaxValue = 40f
            xSingleValue = 2f
            percentProvider = this@SmallController
        }
        (0..8).step(1).forEach { params.yValueList.add(it.toFloat()) }
        (20..40).step(2).forEach { params.xValueList.add(it) }
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).setParams(params)

        //LineIndicator
        mFragment.requireView()
            .findViewById<LineIndicator>(R.id.mLineIndicator)
            .setPercentData(indicators)

        // Links the chart to the legend that was just given the indicator list.
        mFragment.requireView()
            .findViewById<ToolLineView>(R.id.mToolLineView)
            .setupWithLineIndicator(mFragment.requireView()
                .findViewById<LineIndicator>(R.id.mLineIndicator))
    }

    /**
     * Keyed by even week strings such as "22". It stays null until the first call to either method
     * below, and after that it is never reloaded.
     */
    private var map: HashMap<String, IntestinesBeen>? = null
    /**
     * Called by the chart for each x and indicator percent. It returns the matching table value as
     * a Double, or -2000.0 when nothing matches.
     */
    override fun percentYValue(x: Double, percent: Float): Double {
        if (map == null) {
            val result = AssetsUtil.getJsonStr2("intestines_small.json")
            val type = object : TypeToken<HashMap<String, IntestinesBeen>>() {}.type
            val gson = Gson()
            map = gson.fromJson<HashMap<String, IntestinesBeen>>(result, type)
        }
        // toInt truncates, then odd values step down one: x = 23.7 gives 23, which becomes "22",
        // and x = 24.0 stays "24".
        val cureX = x.toInt().run {
            if (this % 2 == 0) this.toString()
            else (this - 1).toString()
        }
        // Stays -2000.0 if the map is null, the key is absent or the percent is not 95, 0 or 5.
        var value = -2000.0
        map?.run {
            this[cureX]?.apply {
                value = try {
                    (when (percent) {
                        5f -> P95up
                        95f -> P95down
                        0f -> P50
                        else -> "-2000"
                    }).toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                    -2000.0
                }
            }
        }
        return value
    }

    /**
     * Rates the measured diameter against the reference bounds for the entry's week and returns
     * the Chinese label shown to the user.
     */
    override fun getPercent(params: IntestinesParams): String {
        if (map == null) {
            val result = AssetsUtil.getJsonStr2("intestines_small.json")
            val type = object : TypeToken<HashMap<String, IntestinesBeen>>() {}.type
            val gson = Gson()
            map = gson.fromJson<HashMap<String, IntestinesBeen>>(result, type)
        }
        // Same rounding as in percentYValue: week 27 looks up "26" and week 28 looks up "28".
        val cureX = params.week.run {
            if (this % 2 == 0) this.toString()
            else (this - 1).toString()
        }
        val measure = params.measureVal
        // Remains "未知" when the week has no entry in the table.
        var desc = "未知"
        map?.run {
            this[cureX]?.run {
                // Both bounds count as normal. With P95down 2.0 and P95up 4.0, a measure of 4.0 is
                // in range, 4.1 is above and 1.9 is below.
                desc = when {
                    measure < P95down.toFloat() -> "低于下限"
                    measure >= P95down.toFloat()
                            && measure <= P95up.toFloat() -> "测量值处于正常范围"
                    measure > P95up.toFloat() -> "高于上限"
                    else -> "未知"
                }
            }
        }
        return desc
    }

}
