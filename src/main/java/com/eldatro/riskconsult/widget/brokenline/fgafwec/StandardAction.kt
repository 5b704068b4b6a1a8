package com.eldatro.riskconsult.widget.brokenline.fgafwec

import android.graphics.Canvas

/**
 * Forwards every call to standardIm, which must be assigned before the first call or the lateinit
 * access throws.
 */
class StandardAction {

    lateinit var standardIm: StandardIm

    fun updateStandard(
        position: Int,
        resultType: ResultType,
        fgafwecType: FGAFWECType,
        view: FGAFWECBrokenLineView
    ) {
        standardIm.updateStandard(position, resultType, fgafwecType, view)
    }

    fun applyResultType(resultType: ResultType) {
        standardIm.applyResultType(resultType)
    }

    fun drawStandard(canvas: Canvas, resultType: ResultType) {
        standardIm.drawStandard(canvas, resultType)
    }

    fun applyStandard(
        standard: Int,
        resultType: ResultType,
        fgafwecType: FGAFWECType,
        view: FGAFWECBrokenLineView
    ) {
        standardIm.applyStandard(standard, resultType, fgafwecType, view)
    }
}
