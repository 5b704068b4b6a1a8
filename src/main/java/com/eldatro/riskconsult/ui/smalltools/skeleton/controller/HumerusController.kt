/*
 * Supplies the humerus chart setup and humerus formulas. ContentFragment falls back to this
 * controller for type 0 and any unmatched code. The constructor builds axis settings, a 0–80 mm y
 * axis in steps of 10 and an x range of 10–42 in steps of 4, and gives them to mToolLineView. It
 * then wires mLineIndicator with the inherited indicator lists and registers itself as percent and
 * z-score provider.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.controller

import android.content.res.Resources
import android.util.TypedValue
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonController
import com.eldatro.riskconsult.ui.smalltools.skeleton.content.ContentFragment
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import kotlinx.android.synthetic.main.fragment_tool_skeleton_humerus.*
import kotlin.math.ln

class HumerusController(
    private val mFragment: ContentFragment
) : SkeletonController() {
    init {
        val params = ToolLineParams().apply {
            yName = "肱骨长(mm)"
            yMinValue = 0f
            yMaxValue = 80f
            ySingleValue = 10f
            // 20 dp is converted to pixels using the system display metrics, then truncated to an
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
            percentProvider = this@HumerusController
            zScoreProvider = this@HumerusController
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

    /**
     * In the formulas below, at a height of 30 the mean is 343.77 − ln(30) × 67.086 − 63.704 ≈
     * 343.77 − 228.17 − 63.70 ≈ 51.89 mm, and the spread is 30 × 0.040292 + 1.3464 ≈ 2.56.
     */
    override fun getMeasuredValue(params: SkeletonParams): Float = params.humerus

    //肱骨长=11.459×身高-2.2362×身高×Ln（身高）-63.704。Ln（身高）为身高取对数后的值
    override fun getMeanValue(height: Double): Double =
        11.459 * height - ln(height) * (2.2362 * height) - 63.704

    //Y=1.3464+0.040292X
    override fun getStdDevValue(height: Double): Double = height * 0.040292 + 1.3464

}
