/*
 * Forwards each drawing step to standardIm, so standardIm must be assigned before any call or
 * lateinit access throws. applyStandard starts segments, updateStandard adds one position,
 * applyResultType resets paths and drawStandard paints them.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec

import android.graphics.Canvas
import com.eldatro.riskconsult.widget.brokenline.uta.UTABrokenLineView.ResultType

class StandardAction {

    lateinit var standardIm: StandardIm

    fun updateStandard(
        position: Int,
        resultType: ResultType,
        fgafwecType: FGAFWECType,
        view: FGAFWECBrokenLineView
    ) {
        standardIm.addLineSegments(position, resultType, fgafwecType, view)
    }

    fun applyResultType(resultType: ResultType) {
        standardIm.resetPaths(resultType)
    }

    fun drawStandard(canvas: Canvas, resultType: ResultType) {
        standardIm.drawBrokenLines(canvas, resultType)
    }

    fun applyStandard(
        standard: Int,
        resultType: ResultType,
        fgafwecType: FGAFWECType,
        view: FGAFWECBrokenLineView
    ) {
        standardIm.startSegments(standard, resultType, fgafwecType, view)
    }
}
