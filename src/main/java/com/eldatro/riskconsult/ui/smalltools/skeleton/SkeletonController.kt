/*
 * Supplies shared chart logic for one skeleton measurement: percentile and standard-deviation
 * reference lines, a growing list of plotted points, and a z-score. Subclasses supply the measured
 * value, and the mean and standard deviation at an age in weeks (week plus day/7). Both y-value
 * providers and calculateZScore are built on those three abstract methods. A reference line sits
 * at the mean plus its z value times the standard deviation.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton

import android.graphics.Color
import com.dratetix.lib_common.extends_.resToPx
import android.graphics.DashPathEffect
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.ToolLineView
import com.eldatro.riskconsult.widget.brokenline.ZScoreYValueProvider
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData
import java.math.RoundingMode
import java.text.NumberFormat

//骨骼指标
abstract class SkeletonController : PercentYValueProvider, ZScoreYValueProvider {
    /**
     * Percentile lines given as z offsets: P95 and P5 lie 1.645 standard deviations above and
     * below the mean, and P50 lies on it.
     */
    val piIndicators: List<IndicatorData> =
        listOf(
            IndicatorData("P95", R.drawable.tools_pi_circle_95, 1.645F, Color.parseColor("#f9b50c")),
            IndicatorData("P50", R.drawable.tools_pi_circle_50, 0F, Color.parseColor("#ea7ccc")),
            IndicatorData("P5", R.drawable.tools_pi_circle_5, -1.645F, Color.parseColor("#2fc25b"))
        )
    /**
     * Lines at fixed multiples of the standard deviation. Every one except 0SD has a dash pattern
     * whose lengths are converted to pixels; all of those except -3SD are then cut to whole
     * pixels.
     */
    val sdIndicators: List<IndicatorData> =
        listOf(
            IndicatorData(
                "-3SD", R.drawable.tools_avd_line_1, -3F,
                Color.parseColor("#5185F6"),
                DashPathEffect(
                    floatArrayOf(3.resToPx().toFloat(), 1.resToPx().toFloat()),
                    0f
                )
            ),
            IndicatorData(
                "-2SD", R.drawable.tools_avd_line_5, -2F,
                Color.parseColor("#A994FE"),
                DashPathEffect(
                    floatArrayOf(4.4F.resToPx().toInt().toFloat(), 1.45F.resToPx().toInt().toFloat()),
                    0f
                )
            ),
            IndicatorData("0SD", R.drawable.tools_avd_line_50, 0F, Color.parseColor("#FE8AC5")),
            IndicatorData(
                "2SD", R.drawable.tools_avd_line_95, 2F,
                Color.parseColor("#FFA76C"),
                DashPathEffect(
                    floatArrayOf(6.8f.resToPx().toInt().toFloat(), 2.3f.resToPx().toInt().toFloat()),
                    0f
                )
            ),
            IndicatorData(
                "3SD", R.drawable.tools_avd_line_99, 3f,
                Color.parseColor("#FF7A96"),
                DashPathEffect(
                    floatArrayOf(2.0F.resToPx().toInt().toFloat(), 0.6F.resToPx().toInt().toFloat()),
                    0f
                )
            )
        )

    /**
     * One list is shared by every addPoint call, so points build up for the controller's lifetime;
     * nothing here removes them.
     */
    protected val pointList: MutableList<PointIm> by lazy { mutableListOf<PointIm>() }

    fun addPoint(view: ToolLineView, pointValue: Float, week: Int, day: Int) {
        pointList.add(object : PointIm {
            // Week 20, day 3 plots at x = 20 + 3/7 ≈ 20.43.
            override fun getXValue(): Float = week + (day / 7f)
            override fun getYValue(): Float = pointValue
        })
        //绑定到控件
        view.pointList = pointList
    }

    /**
     * With mean 20, standard deviation 2 and zScore -2, this gives 16; zScoreYValue uses the same
     * formula.
     */
    override fun percentYValue(age: Double, zScore: Float): Double =
        getMeanValue(age).plus(getStdDevValue(age).times(zScore))

    override fun zScoreYValue(age: Double, zScore: Float): Double =
        getMeanValue(age).plus(getStdDevValue(age).times(zScore))

    /**
     * Formats with the default locale and keeps at most one decimal, rounded half up, with
     * trailing zeros dropped: 12.25 gives "12.3" and 3.0 gives "3".
     */
    fun formatNumber(value: Double): String {
        val nf = NumberFormat.getNumberInstance()
        nf.maximumFractionDigits = 1
        nf.roundingMode = RoundingMode.HALF_UP
        return nf.format(value)
    }

    //保留一位小数
    fun formatValue(params: SkeletonParams): String = formatNumber(getMeasuredValue(params).toDouble())

    /**
     * Uses the same week + day/7 age scale as addPoint. A measurement of 18 with mean 20 and
     * deviation 2 gives -1.0. A zero deviation yields an infinite or NaN result, not an exception.
     */
    fun calculateZScore(params: SkeletonParams): Double {
        //检测得到的指标
        val measuredValue = getMeasuredValue(params).toDouble()
        //对应年龄的指标均值
        val yearAge = params.week + params.day / 7.0;
        val meanValue = getMeanValue(yearAge)
        val stdDevValue = getStdDevValue(yearAge)
        return (measuredValue - meanValue) / stdDevValue
    }

    abstract fun getMeasuredValue(params: SkeletonParams): Float

    abstract fun getMeanValue(age: Double): Double

    abstract fun getStdDevValue(age: Double): Double

}
