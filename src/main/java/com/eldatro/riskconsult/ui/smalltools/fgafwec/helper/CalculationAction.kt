/*
 * Forwards each call to a swappable CalculationActionIm, such as ConcordAction or FMFAction, so
 * callers can change formulas without changing call sites.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType

/**
 * @description: 计算
 */
class CalculationAction {
    /**
     * Must be assigned before any method is called. Otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var action: CalculationActionIm

    fun computeValue(start: Float,
                     end: Float,
                     fraction: Float) = action.interpolate(start, end, fraction)

    fun describe(context: Context,fgafwec: FGAFWECType) = action.getTypeName(context,fgafwec)

    fun calculate(params: FGAFWECParamsBeen, fgafwec: FGAFWECType,hasPercentile:Boolean) =
        action.calculate(params,fgafwec,hasPercentile)
}
