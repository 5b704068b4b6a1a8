/*
 * Configures the two-dimensional TCD chart in the fragment's view and supplies the reference
 * curves it draws. On construction it builds the axis parameters and registers itself as both the
 * percentile and the z-score y-value provider. It then hands the two indicator lists to the
 * LineIndicator legend and links that legend to the ToolLineView. Both providers place a curve at
 * mean plus sdCount standard deviations, with the mean and deviation taken from percentileMean and
 * sdOffset as functions of weeks. The fragment reuses those two functions to score a measurement
 * and then calls addPoint to plot it.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.twodimensional

import android.content.res.Resources
import android.graphics.Color
import android.graphics.DashPathEffect
import android.util.TypedValue

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.ToolLineView
import com.eldatro.riskconsult.widget.brokenline.ZScoreYValueProvider
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData
import com.eldatro.riskconsult.widget.brokenline.indicator.LineIndicator

/**
 * dp 转 px（取整）
 */
private val Float.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()

/**
 * description 二维折线图
 */
class LineViewController(private val mFragment: TwoDimensionalFragment)
    : PercentYValueProvider, ZScoreYValueProvider {
    // Each entry's number is the sdCount later passed to percentYValue, so P95 and P5 sit 1.645
    // deviations above and below the mean and P50 sits on the mean itself.
    private val percentIndicators: MutableList<IndicatorData> =
        listOf(
            IndicatorData(
                "P95",
                R.drawable.tools_pi_circle_95,
                1.645f,
                Color.parseColor("#f9b50c")
            ),
            IndicatorData(
                "P50",
                R.drawable.tools_pi_circle_50,
                0f,
                Color.parseColor("#ea7ccc")
            ),
            IndicatorData(
                "P5",
                R.drawable.tools_pi_circle_5,
                -1.645f,
                Color.parseColor("#2fc25b")
            )
        ).toMutableList()

    // Five z-score curves from -3 to +3 deviations; every curve but 0SD gets a dash pattern whose
    // lengths go through the dp extension, which truncates, so 0.6dp at density 2.75 gives 1.65
    // and becomes a 1px gap.
    private var zScoreIndicators: MutableList<IndicatorData> =
        listOf(
            IndicatorData(
                "-3SD",
                R.drawable.tools_avd_line_1,
                -3.0f,
                Color.parseColor("#5185F6"),
                DashPathEffect(
                    floatArrayOf(
                        3f.dp.toFloat(),
                        1f.dp.toFloat()
                    ), 0f
                )
            ),
            IndicatorData(
                "-2SD",
                R.drawable.tools_avd_line_5,
                -2.0f,
                Color.parseColor("#A994FE"),
                DashPathEffect(
                    floatArrayOf(
                        4.4f.dp.toFloat(),
                        1.45f.dp.toFloat()
                    ), 0f
                )
            ),
            IndicatorData(
                "0SD",
                R.drawable.tools_avd_line_50,
                0f,
                Color.parseColor("#FE8AC5")
            ),
            IndicatorData(
                "2SD",
                R.drawable.tools_avd_line_95,
                2.0f,
                Color.parseColor("#FFA76C"),
                DashPathEffect(
                    floatArrayOf(
                        6.8f.dp.toFloat(),
                        2.3f.dp.toFloat()
                    ), 0f
                )
            ),
            IndicatorData(
                "3SD",
                R.drawable.tools_avd_line_99,
                3.0f,
                Color.parseColor("#FF7A96"),
                DashPathEffect(
                    floatArrayOf(
                        2.0f.dp.toFloat(),
                        0.6f.dp.toFloat()
                    ), 0f
                )
            )
        ).toMutableList()

    // Holds every plotted point for the life of this controller; nothing here removes entries.
    private val pointList = mutableListOf<PointIm>()//标记入的点
    init {
        val params =
            ToolLineParams()
        params.apply {
            yName = "TCD（mm）"

            // Five 10 mm steps from 10 to 60, each step drawn 25dp tall.
            yMinValue = 10f
            yMaxValue = 60f
            ySingleValue = 10f

            cellHeight = 25f.dp

            // Data runs from week 15 to 37, while only weeks 16 to 36 are shown, with a 2-week
            // step.
            xMinValue = 15f
            xMaxValue = 37f
            xShowMinValue = 16f
            xShowMaxValue = 36f
            xSingleValue = 2f

            // The chart calls back into percentYValue and zScoreYValue to get each reference
            // curve's height at a given week.
            percentProvider = this@LineViewController
            zScoreProvider = this@LineViewController

            // Adds the y values 10, 20, 30, 40, 50 and 60.
            for (i in 10 ..60 step 10)//点间隔10
                yValueList.add(i.toFloat())
            // Adds the odd weeks 15, 17, and so on up to 37, twelve values in all.
            for (i in 15 .. 37 step 2) {
                xValueList.add(i)
            }
        }
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).setParams(params)
        mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator).setPercentData(percentIndicators)
        mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator).setZScoreData(zScoreIndicators)

        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView)
            .setupWithLineIndicator(
                mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator)
            )
    }

    // Wraps the values in a PointIm that returns the captured x and y, then hands the whole
    // accumulated list to the chart so earlier points stay drawn.
    fun addPoint(x:Float,y:Float){
        pointList.add(object : PointIm{
            override fun getXValue(): Float {
                return x
            }

            override fun getYValue(): Float {
                return y
            }
        })
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).pointList = pointList
    }

    // Mean plus sdCount deviations; at week 20 with sdCount 2 this gives 20.26 + 2 × 1.026 ≈
    // 22.31.
    override fun zScoreYValue(weeks: Double, sdCount: Float): Double {
        val m = percentileMean(weeks)//这周的均值
        val sd = sdOffset(weeks)//这周的标准差
        return m + sdCount * sd
    }

    // Same formula as zScoreYValue; at week 20 the P95 entry gives 20.26 + 1.645 × 1.026 ≈ 21.95.
    override fun percentYValue(weeks: Double, sdCount: Float): Double {
        val m = percentileMean(weeks)//这周的均值
        val sd = sdOffset(weeks)//这周的标准差
        return m + sdCount * sd
    }

    // Quadratic in weeks: week 20 gives 400 × 0.03327 + 6.9519 ≈ 20.26.
    fun percentileMean(week: Double)
            = Math.pow(week, 2.0) * 0.03327 + 6.9519

    // Linear in weeks: week 20 gives 1.544 − 0.5177 ≈ 1.026, and week 15 gives about 0.640.
    fun sdOffset(week: Double)
            = 0.0772 * week + -0.5177
}
