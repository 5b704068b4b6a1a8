/*
 * Shows the detail screen for one TCD result: it reads a TCDParams from the launch intent and
 * fills the text views from it. It picks between two sets of reference strings and two x-axis
 * start values, using the params type. It then plots the single measured point on mToolLineView.
 * The chart's curves get their y values by calling back into this activity, which acts as both the
 * percent and the z-score provider, and each y is a quadratic base in ga plus an offset times a
 * linear slope in ga. Related articles are requested from the presenter at the end of initView and
 * arrive through showArticles.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.details

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.ZScoreYValueProvider
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData

import kotlinx.android.synthetic.main.activity_tool_tcd_details.*

import kotlin.math.pow

/**
 * Because this activity implements both y value providers, the chart asks it for every point it
 * draws on a curve.
 */
class TCDDetailsActivity : BaseMVPActivity<TCDDetailsPresenterImpl>(), TCDDetailsContract.View, PercentYValueProvider, ZScoreYValueProvider {

    companion object {
        /**
         * The TCDParams goes under the key "params", and the lazy params property reads it back
         * under that same key.
         */
        fun start(context: Context, params: TCDParams) {
            val intent = Intent(context.applicationContext, TCDDetailsActivity::class.java)
            intent.putExtra("params", params)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use with this activity as its view, and getPresenter hands out this one
     * instance.
     */
    private val mPresenter: TCDDetailsPresenterImpl by lazy { TCDDetailsPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.activity_tool_tcd_details
    override fun getTitleText(): CharSequence? = "详情"
    override fun getPresenter(): TCDDetailsPresenterImpl = mPresenter

    /**
     * Read from the intent on first access, and null if the activity was started without the
     * extra.
     */
    private val params by lazy { intent.getParcelableExtra<TCDParams>("params") }

    /**
     * Lazy because linearRecommend only exists once the layout has been inflated, so this must not
     * be touched before that.
     */
    private val articleController: ArticleController by lazy {
        ArticleController(
            linearRecommend
        )
    }

    /**
     * Makes the recommend container visible first, then gives the whole list to the controller.
     */
    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }

    /**
     * Has one entry per percent curve, each with a label, an icon drawable, the offset used as
     * percent, and a line color for mLineIndicator.
     */
    val percentData = listOf(
        IndicatorData("P95", R.drawable.tools_pi_circle_95, 1.645f, Color.parseColor("#f9b50c")),
        IndicatorData("P50", R.drawable.tools_pi_circle_50, 0f, Color.parseColor("#ea7ccc")),
        IndicatorData("P5", R.drawable.tools_pi_circle_5, -1.645f, Color.parseColor("#2fc25b")))

    /**
     * The dash on and off lengths are converted from dp to pixels with the system display metrics
     * and cut to whole pixels. 0SD has no dash effect, so it draws as a plain line.
     */
    var zScoreData = listOf(
        IndicatorData("-3SD", R.drawable.tools_avd_line_1, -3f, Color.parseColor("#5185F6"),
            DashPathEffect(floatArrayOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt().toFloat()), 0f)),
        IndicatorData("-2SD", R.drawable.tools_avd_line_5, -2f, Color.parseColor("#A994FE"),
            DashPathEffect(floatArrayOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.4f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.45f, Resources.getSystem().displayMetrics).toInt().toFloat()), 0f)),
        IndicatorData("0SD", R.drawable.tools_avd_line_50, 0f, Color.parseColor("#FE8AC5")),
        IndicatorData("2SD", R.drawable.tools_avd_line_95, 2f, Color.parseColor("#FFA76C"),
            DashPathEffect(floatArrayOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.8f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.3f, Resources.getSystem().displayMetrics).toInt().toFloat()), 0f)),
        IndicatorData("3SD", R.drawable.tools_avd_line_99, 3f, Color.parseColor("#FF7A96"),
            DashPathEffect(floatArrayOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.6f, Resources.getSystem().displayMetrics).toInt().toFloat()), 0f)))

    override fun onRetry() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)


        // rbt1 sets chart type 0, and every other button id sets type 1.
        mRadioGroup2.setOnCheckedChangeListener { _, id ->
            if (id == R.id.rbt1) {
                mToolLineView.type = 0
            } else {
                mToolLineView.type = 1
            }
        }

        // Only xShowMinValue depends on params. Everything else on pt is fixed further down.
        val pt = ToolLineParams()
        params?.let {
            if (it.type == 2) {//三维
                // Type 2 starts the shown x range at 15 and every other type starts it at 16. Both
                // end at xShowMaxValue 36.
                pt.xShowMinValue = (11 + 4).toFloat()
                tvDimension.text = "三维超声"
                tvGA.text = it.getGAStr()
                tvLength.text = "${it.measureVal}mm"
                tv1.text = it.measureVal
                tv2.text = it.percent
                tv3.text = it.zScore
                tvSource.text = getString(R.string.tcd_three_limit1)
                tvDefinition.text = getString(R.string.tcd_three_significance1)
                tvReferences.text = getString(R.string.tcd_three_references)

            } else{//二维
                pt.xShowMinValue = (12 + 4).toFloat()
                tvDimension.text = "二维超声"
                tvGA.text = it.getGAStr()
                tvLength.text = "${it.measureVal}mm"
                tv1.text = it.measureVal
                tv2.text = it.percent
                tv3.text = it.zScore
                tvSource.text = getString(R.string.tcd_two_limit1)
                tvDefinition.text = getString(R.string.tcd_two_significance1)
                tvReferences.text = getString(R.string.tcd_two_references)
            }
        }

        // The y axis runs from 10 to 60 in steps of 10, which matches the six y labels added by
        // the loop below.
        pt.yName = "TCD（mm）"
        pt.yMinValue = 10f
        pt.yMaxValue = 60f
        pt.ySingleValue = 10f
        pt.cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics).toInt()
        // The full x axis spans 15 to 37, while only the range from xShowMinValue to 36 is shown.
        pt.xMinValue = 15f
        pt.xMaxValue = 37f
        pt.xShowMaxValue = 36f
        pt.xSingleValue = 2f
        pt.percentProvider = this
        pt.zScoreProvider = this
        // Adds the y labels 10, 20, …, 60, then the twelve x labels 15, 17, …, 37.
        for (i in 10..60 step 10) {
            pt.yValueList.add(i.toFloat())
        }
        for (i in 15..37 step 2) {
            pt.xValueList.add(i)
        }
        mToolLineView.setParams(pt)
        // Both indicator lists are set before setupWithLineIndicator links the indicator to the
        // chart.
        mLineIndicator.setPercentData(percentData)
        mLineIndicator.setZScoreData(zScoreData)
        mToolLineView.setupWithLineIndicator(mLineIndicator)
        // The only point plotted is the measurement: x is the params' GA and y is the measured
        // value.
        val pointList = listOf<PointIm>(object : PointIm {
            override fun getXValue(): Float = params.getGA()
            // Commas become dots so that decimal-comma text parses. Any non-numeric measureVal
            // makes toFloat throw NumberFormatException.
            override fun getYValue(): Float = params.measureVal.replace(',', '.').toFloat()
        })
        mToolLineView.pointList = pointList

        // The articles come back through showArticles.
        getPresenter().loadArticles("36")
    }

    /**
     * Worked example: at ga 20 with percent 1.645, base 20.2599 plus 1.645 × 1.0263 gives about
     * 21.95.
     */
    override fun percentYValue(ga: Double, percent: Float): Double =
        getPercentBase(ga) + percent * getPercentSlope(ga)

    /**
     * Uses the same base and slope as percentYValue. At ga 20 with zScore 2 it gives 20.2599 + 2 ×
     * 1.0263 ≈ 22.31.
     */
    override fun zScoreYValue(ga: Double, zScore: Float): Double =
        getPercentBase(ga) + zScore * getPercentSlope(ga)

    /**
     * Quadratic in ga: at ga 20 it is 6.9519 + 0.03327 × 400 = 20.2599.
     */
    private fun getPercentBase(ga: Double): Double =
        6.9519 + 0.03327 * ga.pow(2.0)

    /**
     * Linear in ga and below zero when ga is under about 6.71 (0.5177 / 0.0772). There, larger
     * offsets would give lower y values.
     */
    private fun getPercentSlope(ga: Double): Double =
        0.0772 * ga - 0.5177
}
