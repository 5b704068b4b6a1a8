/*
 * Builds the tibia chart the same way as its sibling controllers: one ToolLineParams goes to the
 * ToolLineView, the inherited indicator data goes to the LineIndicator, and the two views are then
 * linked. The only differences are the axis label, the field read from SkeletonParams and the mean
 * and standard-deviation formulas.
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

class TibiaController(private val mFragment: ContentFragment) : SkeletonController(){

    /**
     * Needs mFragment.view to be non-null at construction time, because each !! would otherwise
     * throw.
     */
    init {
        val params = ToolLineParams().apply {
            yName = "\u80eb\u9aa8\u957f(mm)"
            yMinValue = 0f
            yMaxValue = 80f
            ySingleValue = 10f
            cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
            xMinValue = 10f
            xMaxValue = 42f
            xShowMinValue = 12f
            xShowMaxValue = 42f
            xSingleValue = 4f
            percentProvider = this@TibiaController
            zScoreProvider = this@TibiaController
        }
        for (i in 0..80 step 10) {
            params.yValueList.add(i.toFloat())
        }
        // Adds nine x ticks: 10, 14, 18 and so on up to 42, which the loop reaches exactly because
        // 42 − 10 is a multiple of 4.
        for (i in 10..42 step 4) {
            params.xValueList.add(i)
        }
        // Chart params are set first; the indicator data follows, and only then are the two views
        // linked.
        mFragment.view!!.findViewById<ToolLineView>(R.id.mToolLineView).setParams(params)
        mFragment.view!!.findViewById<LineIndicator>(R.id.mLineIndicator).setPercentData(piIndicators)
        mFragment.view!!.findViewById<LineIndicator>(R.id.mLineIndicator).setZScoreData(sdIndicators)
        mFragment.view!!.findViewById<ToolLineView>(R.id.mToolLineView)
            .setupWithLineIndicator(mFragment.view!!.findViewById<LineIndicator>(R.id.mLineIndicator))
    }

    override fun getMeasuredValue(params: SkeletonParams): Float = params.tibia

    /**
     * At ga = 20 this gives 14451/400 − 2553.2/20 + 120.05 = 36.1275 − 127.66 + 120.05 ≈ 28.52.
     */
    override fun getMeanValue(ga: Double): Double =
        14451.0/ga.pow(2.0)-2553.2/ga+120.05

    /**
     * At ga = 20 this gives 0.049978·20 + 1.1102 ≈ 2.11, rising by about 0.05 for each unit of ga.
     */
    override fun getStdDevValue(ga: Double): Double =
        0.049978*ga+1.1102

}
