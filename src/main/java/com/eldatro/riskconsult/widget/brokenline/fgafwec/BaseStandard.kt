/*
 * Builds five reference curves for a chart in either a z-score mode or a percentile mode, and
 * draws them onto a canvas. For the chosen mode, callers reset its paths, call startSegments for
 * the first x, call addLineSegments for each later x, and then call drawBrokenLines. Subclasses
 * supply the data for each x through pointsAt and turn a z value into a data y through zScoreY or
 * percentileY. The view then maps x and y to pixels. The z and percentile path sets are separate,
 * so each call only touches the set for the mode it is given.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.SparseArray
import com.eldatro.riskconsult.widget.brokenline.uta.UTABrokenLineView.ResultType

/**
 * Subclasses only supply data lookup and y mapping; path building, pixel mapping and drawing all
 * live here.
 */
abstract class BaseStandard:StandardIm {

    /**
     * Curves at z = -3, -2, 0, 2 and 3, in that order; each Path is created lazily on first access
     * and then reused across redraws.
     */
    val zPath1 by lazy { Path() }
    val zPath2 by lazy { Path() }
    val zPath3 by lazy { Path() }
    val zPath4 by lazy { Path() }
    val zPath5 by lazy { Path() }

    /**
     * Curves for the five percentile z values, lowest first; they are kept apart from the z paths
     * so switching mode does not disturb them.
     */
    val pPath1 by lazy { Path() }
    val pPath2 by lazy { Path() }
    val pPath3 by lazy { Path() }
    val pPath4 by lazy { Path() }
    val pPath5 by lazy { Path() }

    /**
     * A single paint is shared by all ten paths; only its color changes between draws, so stroke
     * width and style apply to every curve.
     */
    val brokenLinePaint by lazy {
        Paint().apply {
            isAntiAlias=true
            strokeWidth=3f
            style=Paint.Style.STROKE
        }
    }

    /**
     * Clears only the set for the given mode. Without this, the next startSegments would open a
     * new contour while the old lines stay in the path.
     */
    override fun resetPaths(resultType: ResultType) {
        if (resultType == ResultType.ZScore) {
            zPath1.reset()
            zPath2.reset()
            zPath3.reset()
            zPath4.reset()
            zPath5.reset()
        }else{
            pPath1.reset()
            pPath2.reset()
            pPath3.reset()
            pPath4.reset()
            pPath5.reset()
        }
    }

    /**
     * Sets the first point of each curve in the mode's set. If addLineSegments runs on a freshly
     * reset path without this, Android's Path starts the line from (0,0).
     */
    override fun startSegments(
        x: Int,
        resultType: ResultType,
        fgafwecType: FGAFWECType,
        view: FGAFWECBrokenLineView
    ) {
        // The data for this x is fetched once and shared by all five curves.
        val points = pointsAt(x, fgafwecType)
        // Any result type other than ZScore takes the percentile branch.
        if (resultType == ResultType.ZScore) {
            zPath1.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, -3f))
            )
            zPath2.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, -2f))
            )
            zPath3.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, 0f))
            )
            zPath4.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, 2f))
            )
            zPath5.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, 3f))
            )
        }else{
            // z-values of the 3rd, 10th, 50th, 90th and 97th percentiles
            pPath1.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, -1.88f))
            )
            pPath2.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, -1.28f))
            )
            pPath3.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, 0f))
            )
            pPath4.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, 1.28f))
            )
            pPath5.moveTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, 1.88f))
            )
        }
    }

    /**
     * Extends each curve to x. Feeding x in increasing order after startSegments gives a polyline;
     * for example, starting at 0 and then adding 1..n gives n segments per curve.
     */
    override fun addLineSegments(
        x: Int,
        resultType: ResultType,
        fgafwecType: FGAFWECType,
        view: FGAFWECBrokenLineView
    ) {
        val points = pointsAt(x, fgafwecType)
        if (resultType == ResultType.ZScore) {
            zPath1.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, -3f))
            )
            zPath2.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, -2f))
            )
            zPath3.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, 0f))
            )
            zPath4.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, 2f))
            )
            zPath5.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(zScoreY(fgafwecType, points, 3f))
            )
        }else{
            pPath1.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, -1.88f))
            )
            pPath2.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, -1.28f))
            )
            pPath3.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, 0f))
            )
            pPath4.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, 1.28f))
            )
            pPath5.lineTo(
                view.toPixelX(x.toFloat()),
                view.toPixelY(percentileY(fgafwecType, points, 1.88f))
            )
        }
    }

    /**
     * Curve k gets the same color in both modes. Paths are drawn from 1 to 5, so a later curve
     * covers an earlier one where they overlap.
     */
    override fun drawBrokenLines(canvas: Canvas, resultType: ResultType) {
        if (resultType == ResultType.ZScore){
            brokenLinePaint.color = Color.parseColor("#5185F6")
            canvas.drawPath(zPath1, brokenLinePaint)

            brokenLinePaint.color = Color.parseColor("#A994FE")
            canvas.drawPath(zPath2, brokenLinePaint)

            brokenLinePaint.color = Color.parseColor("#FE8AC5")
            canvas.drawPath(zPath3, brokenLinePaint)

            brokenLinePaint.color = Color.parseColor("#FFA76C")
            canvas.drawPath(zPath4, brokenLinePaint)

            brokenLinePaint.color = Color.parseColor("#FF7A96")
            canvas.drawPath(zPath5, brokenLinePaint)
        }else{
            brokenLinePaint.color = Color.parseColor("#5185F6")
            canvas.drawPath(pPath1, brokenLinePaint)

            brokenLinePaint.color = Color.parseColor("#A994FE")
            canvas.drawPath(pPath2, brokenLinePaint)

            brokenLinePaint.color = Color.parseColor("#FE8AC5")
            canvas.drawPath(pPath3, brokenLinePaint)

            brokenLinePaint.color = Color.parseColor("#FFA76C")
            canvas.drawPath(pPath4, brokenLinePaint)

            brokenLinePaint.color = Color.parseColor("#FF7A96")
            canvas.drawPath(pPath5, brokenLinePaint)
        }
    }

    /**
     * The returned array is passed unchanged to zScoreY or percentileY, so its keys follow the
     * subclass's own convention.
     */
    abstract fun pointsAt(x: Int, sex: FGAFWECType): SparseArray<Double>

    /**
     * Must return y in the data units that view.toPixelY expects, not in pixels.
     */
    abstract fun zScoreY(type: FGAFWECType, points: SparseArray<Double>, zScore: Float): Float

    /**
     * Despite the parameter name, it receives a z value such as 1.28f, not a percentile.
     */
    abstract fun percentileY(type: FGAFWECType,points: SparseArray<Double>, percentile: Float): Float
}
