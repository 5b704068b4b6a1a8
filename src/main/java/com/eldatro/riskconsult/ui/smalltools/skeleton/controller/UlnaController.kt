/*
 * Builds the ulna chart: it configures the shared ToolLineView and LineIndicator on construction
 * and supplies the ulna value together with its ga-dependent mean and standard deviation. The axis
 * ranges and ticks match the radius and tibia controllers.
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

class UlnaController(private val mFragment: ContentFragment) : SkeletonController(){

    init {
        val params = ToolLineParams().apply {
            yName = "\u5c3a\u9aa8\u957f(mm)"
            yMinValue = 0f
            yMaxValue = 80f
            ySingleValue = 10f
            // Uses the system display metrics rather than the fragment's context, so at density 2
            // the 20 dp cell becomes 40 px.
            cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
            xMinValue = 10f
            xMaxValue = 42f
            xShowMinValue = 12f
            xShowMaxValue = 42f
            xSingleValue = 4f
            percentProvider = this@UlnaController
            zScoreProvider = this@UlnaController
        }
        // Adds nine y ticks, 0, 10 and so on up to 80; they match yMinValue, yMaxValue and
        // ySingleValue.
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

    override fun getMeasuredValue(params: SkeletonParams): Float = params.ulna

    /**
     * At ga = 20 this gives 11120/400 − 2146.3/20 + 108.94 = 27.8 − 107.315 + 108.94 ≈ 29.43.
     */
    override fun getMeanValue(ga: Double): Double =
        11120.0/ga.pow(2.0)-2146.3/ga+108.94

    /**
     * At ga = 20 this gives 0.049218·20 + 1.2021 ≈ 2.19.
     */
    override fun getStdDevValue(ga: Double): Double =
        0.049218*ga+1.2021

}
