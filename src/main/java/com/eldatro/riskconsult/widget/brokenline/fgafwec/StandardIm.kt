/*
 * The result type, taken from the UTA chart, selects which set of paths each call works on. For
 * one type the calls run in order: resetPaths, then startSegments, then addLineSegments for the
 * following weeks. drawBrokenLines draws whatever paths have been built so far.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec

import android.graphics.Canvas
import com.eldatro.riskconsult.widget.brokenline.uta.UTABrokenLineView.ResultType

/**
 * Draws the reference curves of one growth standard on [FGAFWECBrokenLineView]: [resetPaths]
 * clears the curves of a result type, [startSegments] opens them at the first week,
 * [addLineSegments] extends them week by week, [drawBrokenLines] draws them.
 */
interface StandardIm {
    fun resetPaths(resultType: ResultType)

    fun startSegments(x: Int, resultType: ResultType, fgafwecType: FGAFWECType, view: FGAFWECBrokenLineView)

    fun addLineSegments(x: Int, resultType: ResultType, fgafwecType: FGAFWECType, view: FGAFWECBrokenLineView)

    fun drawBrokenLines(canvas: Canvas, resultType: ResultType)
}
