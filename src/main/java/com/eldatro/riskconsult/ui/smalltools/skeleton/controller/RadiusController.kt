/*
 * Builds the radius chart and supplies the curve that a measurement is compared against. The init
 * block fills a ToolLineParams with fixed axis ranges, ticks and a label. It hands those params to
 * the fragment's ToolLineView, loads the inherited piIndicators and sdIndicators into the
 * LineIndicator, and then links the two views. The overrides return SkeletonParams.radius as the
 * measured value, plus a mean and a standard deviation that both depend on ga.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.controller

import android.content.res.Resources
import android.util.TypedValue

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonController
import com.eldatro.riskconsult.ui.smalltools.skeleton.content.ContentFragment
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.ToolLineView
import com.eldatro.riskconsult.widget.brokenline.indicator.LineIndicator

import kotlin.math.pow

class RadiusController(private val mFragment: ContentFragment) : SkeletonController() {

    /**
     * The fragment's view must already exist when this runs; every view!! below throws a
     * NullPointerException if it does not.
     */
    init {
        val params = ToolLineParams()
            .apply {
                yName = "\u6861\u9aa8\u957f(mm)"
                yMinValue = 0f
                yMaxValue = 80f
                ySingleValue = 10f
                // Converts 20 dp to pixels with the system display metrics and truncates the
                // result, so density 3 gives 60 px.
                cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
                xMinValue = 10f
                xMaxValue = 42f
                xShowMinValue = 12f
                xShowMaxValue = 42f
                xSingleValue = 4f
                percentProvider = this@RadiusController
                zScoreProvider = this@RadiusController
            }
        // Adds nine y ticks, from 0 to 80 inclusive.
        for (i in 0..80 step 10) {
            params.yValueList.add(i.toFloat())
        }
        for (i in 10..42 step 4) {
            params.xValueList.add(i)
        }
        mFragment.view!!.findViewById<ToolLineView>(R.id.mToolLineView).setParams(params)
        mFragment.view!!.findViewById<LineIndicator>(R.id.mLineIndicator).setPercentData(piIndicators)
        mFragment.view!!.findViewById<LineIndicator>(R.id.mLineIndicator).setZScoreData(sdIndicators)
        mFragment.view!!.findViewById<ToolLineView>(R.id.mToolLineView)
            .setupWithLineIndicator(mFragment.view!!.findViewById<LineIndicator>(R.id.mLineIndicator))
    }

    override fun getMeasuredValue(params: SkeletonParams): Float = params.radius

    /**
     * At ga = 20 this gives 7983/400 − 1698.6/20 + 91.634 = 19.9575 − 84.93 + 91.634 ≈ 26.66.
     */
    override fun getMeanValue(ga: Double): Double =
        7983.0/ga.pow(2.0)-1698.6/ga+91.634

    /**
     * Grows linearly with ga; at ga = 20 it gives 0.046386·20 + 1.1933 ≈ 2.12.
     */
    override fun getStdDevValue(ga: Double): Double =
        0.046386*ga+1.1933

}
