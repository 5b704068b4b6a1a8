/*
 * Supplies the fibula chart setup and fibula formulas for ContentFragment. The constructor builds
 * axis settings, a 0–80 mm y axis in steps of 10 and an x range of 10–42 in steps of 4, and passes
 * them to mToolLineView. It then feeds the inherited indicator lists into mLineIndicator and links
 * it to the chart, registering itself as percent and z-score provider. Unlike FemurController, it
 * leaves tvSource untouched.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.controller

import android.content.res.Resources
import android.util.TypedValue
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonController
import com.eldatro.riskconsult.ui.smalltools.skeleton.content.ContentFragment
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import kotlinx.android.synthetic.main.fragment_tool_skeleton_humerus.*

class FibulaController(
    private val mFragment: ContentFragment
): SkeletonController() {
    init {
        val params = ToolLineParams().apply {
            yName = "腓骨长(mm)"
            yMinValue = 0f
            yMaxValue = 80f
            ySingleValue = 10f
            // 20 dp is converted to pixels with the system display metrics, then truncated to an
            // Int.
            cellHeight =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            xMinValue = 10f
            xMaxValue = 42f
            xShowMinValue = 12f
            xShowMaxValue = 42f
            xSingleValue = 4f
            percentProvider = this@FibulaController
            zScoreProvider = this@FibulaController
            // Adds the nine y ticks 0, 10, …, 80.
            for (value in 0..80 step 10) {
                yValueList.add(value.toFloat())
            }
            // Adds the nine x labels 10, 14, …, 42.
            for (value in 10..42 step 4) {
                xValueList.add(value)
            }
        }
        mFragment.mToolLineView.setParams(params)

        mFragment.mLineIndicator.setPercentData(piIndicators)
        mFragment.mLineIndicator.setZScoreData(sdIndicators)
        mFragment.mToolLineView.setupWithLineIndicator(mFragment.mLineIndicator)
    }

    // In the formulas below, at a height of 30 the mean is 13697/900 − 2458/30 + 116.51 ≈ 15.22 −
    // 81.93 + 116.51 ≈ 49.80 mm. The spread is 30 × 0.053841 + 1.0451 ≈ 2.66. The Int numerators
    // become Double because the divisors are Double.
    override fun getMeasuredValue(params: SkeletonParams): Float = params.fibula

    //腓骨长=13697/身高的平方-2458/身高+116.51
    override fun getMeanValue(height: Double): Double =
        13697 / Math.pow(height, 2.0) - 2458 / height + 116.51

    //Y=1.0451+0.053841X
    override fun getStdDevValue(height: Double): Double = height * 0.053841 + 1.0451

}
