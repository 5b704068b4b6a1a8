/*
 * Sets up the activity's line chart for a y value in millimetres (0 to 14) against an x axis from
 * 16 to 40, and supplies the reference curves drawn on it. Construction fills a ToolLineParams,
 * registers this object as both the percentile and z-score provider, and passes both indicator
 * lists to the line indicator before linking it to the chart. The chart then asks for curve
 * heights through percentYValue and zScoreYValue, which both compute a mean curve plus the
 * indicator factor times a spread curve. addPoint adds measured points to a list the chart shows.
 * Both mToolLineView and mLineIndicator must already exist when this is constructed, because init
 * uses them directly.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney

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
import kotlinx.android.synthetic.main.activity_tool_kidney.*
import kotlin.math.ln
import kotlin.math.pow

class LineViewController(val mActivity: KidneyActivity) : PercentYValueProvider, ZScoreYValueProvider {

    /**
     * Each factor is the multiplier on percentBase, so the P95 curve is zScoreBase(x) + 1.645 ×
     * percentBase(x) and P50 is the mean curve itself.
     */
    val percentIndicators = listOf(
        IndicatorData(
            "P97", R.drawable.tools_pi_circle_97, 1.88f,
            Color.parseColor("#aaaaff")
        ),
        IndicatorData(
            "P95", R.drawable.tools_pi_circle_95, 1.645f,
            Color.parseColor("#f9b50c")
        ),
        IndicatorData(
            "P50", R.drawable.tools_pi_circle_50, 0f,
            Color.parseColor("#ea7ccc")
        ),
        IndicatorData(
            "P5", R.drawable.tools_pi_circle_5, -1.645f,
            Color.parseColor("#2fc25b")
        ),
        IndicatorData(
            "P3", R.drawable.tools_pi_circle_3, -1.88f,
            Color.parseColor("#1890ff")
        )
    )
    /**
     * Dash and gap lengths are given in dp, converted to pixels with the system display metrics
     * and cut to whole pixels. The 0SD entry has no path effect, so it is drawn solid.
     */
    var zScoreIndicators = listOf(
        IndicatorData(
            "-3SD", R.drawable.tools_avd_line_1, -3f,
            Color.parseColor("#5185F6"),
            DashPathEffect(
                floatArrayOf(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt().toFloat()
                ), 0f
            )
        ),
        IndicatorData(
            "-2SD", R.drawable.tools_avd_line_5, -2f,
            Color.parseColor("#A994FE"),
            DashPathEffect(
                floatArrayOf(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.4f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.45f, Resources.getSystem().displayMetrics).toInt().toFloat()
                ), 0f
            )
        ),
        IndicatorData(
            "0SD", R.drawable.tools_avd_line_50, 0f,
            Color.parseColor("#FE8AC5")
        ),
        IndicatorData(
            "2SD", R.drawable.tools_avd_line_95, 2f,
            Color.parseColor("#FFA76C"),
            DashPathEffect(
                floatArrayOf(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.8f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.3f, Resources.getSystem().displayMetrics).toInt().toFloat()
                ), 0f
            )
        ),
        IndicatorData(
            "3SD", R.drawable.tools_avd_line_99, 3f,
            Color.parseColor("#FF7A96"),
            DashPathEffect(
                floatArrayOf(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.6f, Resources.getSystem().displayMetrics).toInt().toFloat()
                ), 0f
            )
        )
    )

    init {
        val params = ToolLineParams()
        params.yName = "肾实质厚度（mm）"
        params.yMinValue = 0f
        params.yMaxValue = 14f
        params.ySingleValue = 2f
        // One grid row is 25dp, truncated to whole pixels.
        params.cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics).toInt()
        params.xMinValue = 16f
        params.xMaxValue = 40f
        params.xShowMinValue = 16f
        params.xShowMaxValue = 39f
        params.xSingleValue = 2f
        params.percentProvider = this
        params.zScoreProvider = this
        // Tick values run 0, 2, … 14, which gives eight labels matching yMinValue, yMaxValue and
        // ySingleValue.
        for (i in 0..14 step 2) {
            params.yValueList.add(i.toFloat())
        }
        // Tick values run 16, 18, … 40, which gives 13 labels.
        for (i in 16..40 step 2) {
            params.xValueList.add(i)
        }
        mActivity.mToolLineView.setParams(params)
        mActivity.mLineIndicator.setPercentData(percentIndicators)
        mActivity.mLineIndicator.setZScoreData(zScoreIndicators)
        mActivity.mToolLineView.setupWithLineIndicator(mActivity.mLineIndicator)
    }

    /**
     * Property initialisers and init run in declaration order, so points is still unset while init
     * runs. Calling addPoint from init would fail.
     */
    val points = mutableListOf<PointIm>()

    /**
     * Wraps the pair in an anonymous PointIm that captures x and y. The whole accumulated list is
     * then handed to the chart again.
     */
    fun addPoint(x: Float, y: Float) {
        points.add(
            object : PointIm {
                override fun getXValue(): Float {
                    return x
                }

                override fun getYValue(): Float {
                    return y
                }

            }
        )
        mActivity.mToolLineView.pointList = points
    }

    /**
     * The percentile and z-score lines share one formula and differ only in their factors. Worked
     * example: at x = 20 the mean is about 4.44 and the spread about 0.663, so P95 is about 4.44 +
     * 1.645 × 0.663 ≈ 5.53.
     */
    override fun percentYValue(x: Double, factor: Float): Double {
        return zScoreBase(x) + factor * percentBase(x)
    }

    override fun zScoreYValue(x: Double, factor: Float): Double {
        return zScoreBase(x) + factor * percentBase(x)
    }

    // standard deviation at x, scaled by the indicator factor
    fun percentBase(x: Double): Double {
        // The form is a·x³ − b − c·x³·ln x. At x = 20 this gives 3.0192 − 0.0223 − 2.3343 ≈ 0.663.
        return 0.0003774 * x.pow(3) - 0.0223467 - 0.0000974 * x.pow(3) * ln(x)
    }

    // mean value at x
    fun zScoreBase(x: Double): Double {
        // The form is a·x³ + b − c·x³·ln x. At x = 20 this gives 15.9536 + 0.6128 − 12.1267 ≈
        // 4.44.
        return 0.0019942 * x.pow(3) + 0.6127533 - 0.000506 * x.pow(3) * ln(x)
    }
}
