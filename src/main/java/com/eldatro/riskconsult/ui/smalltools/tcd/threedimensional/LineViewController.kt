/*
 * Sets up the TCD growth chart and supplies its reference curves. At construction it fills a
 * ToolLineParams with fixed axis ranges and ticks, and registers itself as both the percentile and
 * the z-score y-value provider. It also passes the percentile and SD indicator lists to the
 * fragment's indicator and links that indicator to the line view. Both provider callbacks return
 * meanAtWeek(x) + z × sdAtWeek(x), so every reference line comes from the same two regressions.
 * The fragment uses those same regressions to score a measurement and then calls addPoint to plot
 * it.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.threedimensional

import android.content.res.Resources
import android.graphics.Color
import android.graphics.DashPathEffect
import android.util.TypedValue
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.ZScoreYValueProvider
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData
import kotlinx.android.synthetic.main.fragment_tcd_three.*
import kotlin.math.pow

/** Converts a dp value to whole pixels. */
private val Float.dimenPix: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    ).toInt()

class LineViewController(private val mFragment: ThreeDimensionalFragment) : PercentYValueProvider,ZScoreYValueProvider {

    // Percentile indicators are listed from highest to lowest, and P95 and P5 sit at equal and
    // opposite values around P50 at 0.
    private val percentData = listOf(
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
    )
    // SD indicators run from −3 to +3, and every entry except 0SD gets a dash pattern whose dp
    // lengths pass through dimenPix, so they become whole pixels truncated toward zero.
    private var zScoreData = listOf(
        IndicatorData(
            "-3SD",
            R.drawable.tools_avd_line_1,
            -3f,
            Color.parseColor("#5185F6"),
            DashPathEffect(floatArrayOf(3f.dimenPix.toFloat(), 1f.dimenPix.toFloat()), 0f)
        ),
        IndicatorData(
            "-2SD",
            R.drawable.tools_avd_line_5,
            -2f,
            Color.parseColor("#A994FE"),
            DashPathEffect(floatArrayOf(4.4f.dimenPix.toFloat(), 1.45f.dimenPix.toFloat()), 0f)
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
            2f,
            Color.parseColor("#FFA76C"),
            DashPathEffect(
                floatArrayOf(
                    6.8f.dimenPix.toFloat(),
                    2.3f.dimenPix.toFloat()
                ), 0f
            )
        ),
        IndicatorData(
            "3SD",
            R.drawable.tools_avd_line_99,
            3f,
            Color.parseColor("#FF7A96"),
            DashPathEffect(
                floatArrayOf(
                    2f.dimenPix.toFloat(),
                    0.6f.dimenPix.toFloat()
                ), 0f
            )
        )
    )
    // Holds every plotted measurement for the controller's lifetime. addPoint only appends, so the
    // chart keeps all points entered since the screen was built.
    private val points = arrayListOf<PointIm>()

    init {
        // Inside this with block, `this` is the params object, which is why the providers are set
        // with the labelled this@LineViewController.
        with(ToolLineParams()) {
            yName = "TCD\uff08mm\uff09"
            yMinValue = 10f
            yMaxValue = 60f
            ySingleValue = 10f
            cellHeight = 25f.dimenPix
            xMinValue = 15f
            xMaxValue = 37f
            xShowMinValue = 15f
            xShowMaxValue = 36f
            xSingleValue = 2f
            percentProvider = this@LineViewController
            zScoreProvider = this@LineViewController
            // Produces y ticks 10, 20, …, 60 and x ticks 15, 17, …, 37 (twelve values), matching
            // the min and max bounds set above.
            for (i in 10..60 step 10) {
                yValueList.add(i.toFloat())
            }
            for (i in 15..37 step 2) {
                xValueList.add(i)
            }
            mFragment.mToolLineView.setParams(this)
        }
        mFragment.mLineIndicator.setPercentData(percentData)
        mFragment.mLineIndicator.setZScoreData(zScoreData)
        mFragment.mToolLineView.setupWithLineIndicator(mFragment.mLineIndicator)
    }

    fun addPoint(x: Float, y: Float) {
        points.add(object : PointIm {
            override fun getXValue(): Float
                = x
            override fun getYValue(): Float
                = y
        })
        // The same list instance is assigned again after each append, so the line view is handed
        // the full list on every call.
        mFragment.mToolLineView.pointList = points
    }

    // With z = 1.645 at x = 20, this gives 20.47 + 1.645 × 0.872 ≈ 21.90.
    override fun percentYValue(x: Double, z: Float): Double {
        return (meanAtWeek(x) + z * sdAtWeek(x))
    }

    // Same formula as percentYValue: z = −2 at x = 20 gives 20.47 − 1.74 ≈ 18.72.
    override fun zScoreYValue(x: Double, z: Float): Double {
        return (meanAtWeek(x) + z * sdAtWeek(x))
    }

    // Regression standard deviation at gestational age x (weeks)
    fun sdAtWeek(x: Double): Double {
        // The week is scaled by 10 before cubing, so at x = 20, a = 2 and the result is 0.4719837
        // + 0.0500382 × 8 ≈ 0.872.
        val a = x / 10
        return 0.4719837 + 0.0500382 * a.pow(3)
    }

    // Regression mean at gestational age x (weeks)
    fun meanAtWeek(x: Double): Double {
        // At x = 20, b = √2 × 20.8941 − 13.10907 ≈ 16.44, and the result is 8 × 0.5035914 + 16.44
        // ≈ 20.47.
        val a = x / 10
        val b = a.pow(0.5) * 20.8941 - 13.10907
        return a.pow(3.0) * 0.5035914 + b
    }
}
