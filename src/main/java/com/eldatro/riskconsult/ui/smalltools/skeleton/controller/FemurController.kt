/*
 * Supplies the femur chart setup and femur formulas for ContentFragment. The constructor sets the
 * source text and builds axis settings: a 0–120 mm y axis in steps of 20 and an x range of 10–42
 * in steps of 4. It hands these to mToolLineView, feeds the inherited indicator lists into
 * mLineIndicator and links the two. It registers itself as both percent and z-score provider.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.controller

import android.content.res.Resources
import android.util.TypedValue
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonController
import com.eldatro.riskconsult.ui.smalltools.skeleton.content.ContentFragment
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import kotlinx.android.synthetic.main.fragment_tool_skeleton_humerus.*

class FemurController(
    private val mFragment: ContentFragment
):SkeletonController() {

    init {
        mFragment.tvSource.setText(R.string.skeleton_femur_limit1)

        val params = ToolLineParams().apply {
            yName = "股骨长(mm)"
            yMinValue = 0f
            yMaxValue = 120f
            ySingleValue = 20f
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
            percentProvider = this@FemurController
            zScoreProvider = this@FemurController
            // Adds the seven y ticks 0, 20, …, 120, which agree with yMinValue, yMaxValue and
            // ySingleValue.
            for (value in 0..120 step 20) {
                yValueList.add(value.toFloat())
            }
            // Adds the nine x labels 10, 14, …, 42, although xShowMinValue is 12.
            for (value in 10..42 step 4) {
                xValueList.add(value)
            }
        }
        mFragment.mToolLineView.setParams(params)

        mFragment.mLineIndicator.setPercentData(piIndicators)
        mFragment.mLineIndicator.setZScoreData(sdIndicators)
        mFragment.mToolLineView.setupWithLineIndicator(mFragment.mLineIndicator)
    }

    // In the formulas below, a height of 30 gives a mean of 102.486 − 12.936 − 32.425 ≈ 57.13 mm
    // and a spread of 30 × 0.058328 + 1.0605 ≈ 2.81.
    override fun getMeasuredValue(params: SkeletonParams): Float = params.femur

    //股骨长=3.4162×身高-0.0004791×身高的3次方-32.425
    override fun getMeanValue(height: Double): Double =
        3.4162 * height - 0.0004791 * Math.pow(height, 3.0) - 32.425

    //Y=1.0605+0.058328·X
    override fun getStdDevValue(height: Double): Double = height * 0.058328 + 1.0605

}
