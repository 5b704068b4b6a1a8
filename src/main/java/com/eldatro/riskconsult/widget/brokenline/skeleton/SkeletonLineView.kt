/*
 * Draws a chart in a custom View: a grid of horizontal and vertical lines with numeric labels
 * taken from the current SkeletonViewParams, a y-axis title, optional reference curves built from
 * params.listener, and the points in pointList as filled circles. Setting params fills yValueList
 * and xValueList, recomputes xStep once the grid rectangle exists, and requests a new layout.
 * onMeasure derives the height from the y range, and onSizeChanged lays out cellRectF, leftRectF,
 * bottomRectF and yNamePath from that size. onDraw maps data values to pixels through valueToX and
 * valueToY, which read cellRectF, params and xStep, so correct drawing depends on an earlier size
 * change.
 */
package com.eldatro.riskconsult.widget.brokenline.skeleton

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.ScreenUtils
import com.eldatro.riskconsult.widget.brokenline.PointIm

class SkeletonLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {

    /**
     * Converted with the system display metrics rather than the context's; this 10dp gap above the
     * grid matches the 10dp that onMeasure adds, so the grid's height equals the y range in
     * pixels.
     */
    private val topMargin: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    /**
     * Height reserved under the grid for the x labels; bottomRectF covers this strip.
     */
    private val bottomMargin: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
    /**
     * Column width used until updateXStep runs after the first layout.
     */
    private val defaultXStep: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics).toInt()
    private val defaultLeftAxisWidth: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, Resources.getSystem().displayMetrics).toInt()

    /**
     * Plotting area; stays empty until onSizeChanged sees a non-zero size, and the params setter
     * checks this to decide whether xStep can be computed yet.
     */
    private val cellRectF by lazy { RectF() }
    private val leftRectF by lazy { RectF() }
    private val bottomRectF by lazy { RectF() }

    private val bottomOffset = bottomMargin
    private val leftAxisWidth = defaultLeftAxisWidth

    private val yNamePath by lazy { Path() }

    /**
     * One path per reference curve, refilled on every draw; the first three serve type 0, the Z
     * paths type 1.
     */
    private val path95 by lazy { Path() }
    private val path50 by lazy { Path() }
    private val path5 by lazy { Path() }
    private val pathZ3 by lazy { Path() }
    private val pathZ2 by lazy { Path() }
    private val pathZ0 by lazy { Path() }
    private val pathZNT2 by lazy { Path() }
    private val pathZNT3 by lazy { Path() }

    /**
     * Shared by the y title, the y labels and the x labels; onDraw switches textAlign between
     * passes, and the paint keeps whatever alignment the last pass set.
     */
    private val coordinatePaint by lazy {
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12f).toFloat()
            textAlign = Paint.Align.CENTER
        }
    }
    private val cellPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#F1F1F6")
            strokeWidth = 3f
        }
    }
    /**
     * Shared by all reference curves; onDraw sets colour, join and pathEffect before each drawPath
     * because these carry over between calls and frames.
     */
    private val brokenLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }
    }
    private val pointPaint by lazy {
        Paint().apply {
            color = Color.BLUE
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    /**
     * Intervals are [on, off] lengths in dp with phase 0; on each side the ±3 curve gets shorter
     * dashes than the ±2 curve, and the centre line stays solid.
     */
    private val dashPathEffectZNT3 by lazy {
        DashPathEffect(
            floatArrayOf(
                DensityUtil.dp2px(3f).toFloat(),
                DensityUtil.dp2px(1f).toFloat()
            ), 0f
        )
    }
    private val dashPathEffectZNT2 by lazy {
        DashPathEffect(
            floatArrayOf(
                DensityUtil.dp2px(4.4f).toFloat(),
                DensityUtil.dp2px(1.45f).toFloat()
            ), 0f
        )
    }
    private val dashPathEffectZ2 by lazy {
        DashPathEffect(
            floatArrayOf(
                DensityUtil.dp2px(6.8f).toFloat(),
                DensityUtil.dp2px(2.3f).toFloat()
            ), 0f
        )
    }
    private val dashPathEffectZ3 by lazy {
        DashPathEffect(
            floatArrayOf(
                DensityUtil.dp2px(2f).toFloat(),
                DensityUtil.dp2px(.6f).toFloat()
            ), 0f
        )
    }

    /**
     * Axis values, one gridline and one label each; filled only through the params setter.
     */
    private val yValueList by lazy { arrayListOf<Int>() }
    private val xValueList by lazy { arrayListOf<Int>() }
    /**
     * Setting the points only redraws, because they do not affect the view's size.
     */
    var pointList: List<PointIm>? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Chooses the reference curves: 0 draws three, 1 draws five, any other value draws none.
     */
    var type: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Besides refilling the axis lists, the setter recomputes xStep only when cellRectF already
     * has a size, since otherwise onSizeChanged does it. It also requests layout because the
     * height from onMeasure depends on the y range.
     */
    var params: SkeletonViewParams = SkeletonViewParams()
        set(value) {
            field = value
            value.fillYValues(yValueList)
            value.fillXValues(xValueList)
            if (!cellRectF.isEmpty) updateXStep()
            requestLayout()
            invalidate()
        }

    private var xStep = defaultXStep

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn unless both axis lists have values.
        if (xValueList.isEmpty() || yValueList.isEmpty() || canvas == null)
            return
        //画坐标系
        coordinatePaint.textAlign = Paint.Align.CENTER
        // The text is centred along yNamePath, so the title runs upward beside the y labels.
        canvas.drawTextOnPath(params.yName, yNamePath, 0f, 0f, coordinatePaint)

        val startX = cellRectF.left
        // Right end of the horizontal gridlines: the first column plus one xStep per remaining x
        // value; e.g. left 125, 11 values and xStep 97 give 1095.
        val endX = startX + (xValueList.size - 1) * xStep
        // Y labels are right-aligned so they end 10dp before the left strip's edge.
        val xTitleX = leftRectF.right - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            Resources.getSystem().displayMetrics
        ).toInt()

        coordinatePaint.textAlign = Paint.Align.RIGHT
        yValueList.forEach {
            val valueY = valueToY(it.toFloat())
            canvas.drawLine(cellRectF.left, valueY, endX, valueY, cellPaint)
            val text = it.toString()
            // Adding half of textHeight moves the baseline so the glyphs centre on the gridline.
            val textY = valueY + coordinatePaint.textHeight / 2
            canvas.drawText(text, xTitleX.toFloat(), textY, coordinatePaint)
        }
        xValueList.forEach {
            val valueX = valueToX(it.toFloat())
            canvas.drawLine(valueX, cellRectF.top, valueX, cellRectF.bottom, cellPaint)

            // Reset here because the y-label pass left the paint right-aligned.
            coordinatePaint.textAlign = Paint.Align.CENTER

            val text = it.toString()
            val textY = coordinatePaint.textHeight / 2 + bottomRectF.centerY()
            canvas.drawText(text, valueX, textY, coordinatePaint)
        }
        //画参考曲线
        var i = 0
        when (type) {
            0 -> {
                params.listener?.also { listener ->
                    path5.reset()
                    path50.reset()
                    path95.reset()
                    // 31 samples, m from 12 to 42, each placed with valueToX, so the curves follow
                    // x-axis units regardless of xValueList; i counts samples so the first one
                    // starts each path with moveTo.
                    for (m in 12..42) {
                        val valueX = valueToX(m.toFloat())
                        val v = listener.mean(m.toDouble())
                        val z = listener.deviation(m.toDouble())
                        // 1.645 is the standard normal 95% quantile, so the curves lie at the
                        // 95th, 50th and 5th percentiles; e.g. mean 1000 and deviation 100 give
                        // 1164.5, 1000 and 835.5.
                        val v95 = (v + z * 1.645).toFloat()
                        val v50 = (v + z * 0)
                        val v5 = (v + z * -1.645).toFloat()

                        val valueY95 = valueToY(v95)
                        val valueY50 = valueToY(v50.toFloat())
                        val valueY5 = valueToY(v5)

                        if (i == 0) {
                            path95.moveTo(valueX, valueY95)
                            path50.moveTo(valueX, valueY50)
                            path5.moveTo(valueX, valueY5)
                        } else {
                            path95.lineTo(valueX, valueY95)
                            path50.lineTo(valueX, valueY50)
                            path5.lineTo(valueX, valueY5)
                        }
                        i++
                    }

                    // Cleared because a type 1 draw leaves a dash effect on the shared paint.
                    brokenLinePaint.pathEffect = null
                    brokenLinePaint.strokeJoin = Paint.Join.MITER
                    brokenLinePaint.color = Color.parseColor("#5185F6")
                    canvas.drawPath(path95, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#06D6CD")
                    canvas.drawPath(path50, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FF81C4")
                    canvas.drawPath(path5, brokenLinePaint)
                }
            }
            1 -> {
                params.listener?.also { listener ->
                    pathZ3.reset()
                    pathZ2.reset()
                    pathZ0.reset()
                    pathZNT2.reset()
                    pathZNT3.reset()
                    // Same sampling as type 0, but at mean plus −3, −2, 0, 2 and 3 deviations;
                    // e.g. mean 1000 and deviation 100 give 700, 800, 1000, 1200 and 1300.
                    for (m in 12..42) {
                        val valueX = valueToX(m.toFloat())
                        val v = listener.mean(m.toDouble())
                        val z = listener.deviation(m.toDouble())
                        val vZ3 = (v + z * 3).toFloat()
                        val vZ2 = (v + z * 2).toFloat()
                        val vZ0 = (v + z * 0)
                        val vZNT2 = (v + z * -2).toFloat()
                        val vZNT3 = (v + z * -3).toFloat()

                        val valueYZ3 = valueToY(vZ3)
                        val valueYZ2 = valueToY(vZ2)
                        val valueYZ0 = valueToY(vZ0.toFloat())
                        val valueYZNT2 = valueToY(vZNT2)
                        val valueYZNT3 = valueToY(vZNT3)

                        if (i == 0) {
                            pathZ3.moveTo(valueX, valueYZ3)
                            pathZ2.moveTo(valueX, valueYZ2)
                            pathZ0.moveTo(valueX, valueYZ0)
                            pathZNT2.moveTo(valueX, valueYZNT2)
                            pathZNT3.moveTo(valueX, valueYZNT3)
                        } else {
                            pathZ3.lineTo(valueX, valueYZ3)
                            pathZ2.lineTo(valueX, valueYZ2)
                            pathZ0.lineTo(valueX, valueYZ0)
                            pathZNT2.lineTo(valueX, valueYZNT2)
                            pathZNT3.lineTo(valueX, valueYZNT3)
                        }
                        i++
                    }

                    brokenLinePaint.strokeJoin = Paint.Join.ROUND
                    brokenLinePaint.strokeJoin = Paint.Join.MITER

                    // Each curve sets colour and pathEffect before drawing; pathZ0 gets no effect,
                    // so the mean line is solid. Where curves cross, later ones paint over earlier
                    // ones.
                    brokenLinePaint.color = Color.parseColor("#5185F6")
                    brokenLinePaint.pathEffect = dashPathEffectZNT3
                    canvas.drawPath(pathZNT3, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#A994FE")
                    brokenLinePaint.pathEffect = dashPathEffectZNT2
                    canvas.drawPath(pathZNT2, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FE8AC5")
                    brokenLinePaint.pathEffect = null
                    canvas.drawPath(pathZ0, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FFA76C")
                    brokenLinePaint.pathEffect = dashPathEffectZ2
                    canvas.drawPath(pathZ2, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FF7A96")
                    brokenLinePaint.pathEffect = dashPathEffectZ3
                    canvas.drawPath(pathZ3, brokenLinePaint)
                }
            }
        }

        //画点
        pointList?.forEach {
            // Points use the same mapping as the grid; the radius is 12 raw pixels, not dp.
            val valueX = valueToX(it.xValue.toFloat())
            val valueY = valueToY(it.yValue.toFloat())
            canvas.drawCircle(valueX, valueY, 12f, pointPaint)
        }
    }

    /**
     * Offset from xMineValue, counted in xSingleValue units, times xStep; e.g. left 125,
     * xMineValue 12, xSingleValue 2 and xStep 97 map 20 to 125 + 4·97 = 513.
     */
    private fun valueToX(value: Float) =
        cellRectF.left + (value - params.xMineValue) / params.xSingleValue * xStep

    /**
     * Y grows upward from cellRectF.bottom: with bottom 310, yMinValue 0, ySingleValue 10 and
     * cellHeight 30, the value 55 maps to 310 − 5.5·30 = 145.
     */
    private fun valueToY(value: Float) =
        cellRectF.bottom - (value - params.yMinValue) / params.ySingleValue * params.cellHeight

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is always the screen width; both measure specs are ignored.
        val width = ScreenUtils.getScreenWidth(context)
        // Number of y steps times cellHeight, plus the label strip and the 10dp top gap; e.g. a
        // range of 0 to 100 with ySingleValue 10 and cellHeight 30 gives 300 before those are
        // added.
        val height =
            ((params.yMaxValue - params.yMinValue) / params.ySingleValue * params.cellHeight).toInt() + bottomOffset + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                Resources.getSystem().displayMetrics
            ).toInt()
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero size leaves cellRectF empty, which the params setter reads as not yet laid out.
        if (w == 0 || h == 0)
            return
        // The grid starts 10 pixels left of the label strip's right edge and runs to the view's
        // right edge, between topMargin and the bottom strip.
        cellRectF.set(
            leftAxisWidth.toFloat() - 10,
            topMargin.toFloat(),
            w.toFloat(),
            (h - bottomOffset).toFloat()
        )
        // Only its right edge is read, in onDraw, to place the y labels.
        leftRectF.set(0f, 0f, leftAxisWidth.toFloat(), (h - bottomOffset + topMargin).toFloat())
        // Strip beneath the grid with the same width; the x labels centre vertically on it.
        bottomRectF.set(cellRectF.left, cellRectF.bottom, cellRectF.right, h.toFloat())
        // yNamePath is rebuilt on every size change. The y-axis title is drawn bottom to top along
        // a vertical line 15dp from the left edge.
        yNamePath.reset()
        yNamePath.moveTo(DensityUtil.dp2px(15f).toFloat(), cellRectF.bottom)
        yNamePath.lineTo(DensityUtil.dp2px(15f).toFloat(), cellRectF.top)
        updateXStep()
    }

    private fun updateXStep() {
        // Spreads the x values over the grid width less topMargin, so the last column stops short
        // of the right edge; e.g. width 1000, topMargin 30 and 11 values give (1000 − 30) / 10 =
        // 97.
        xStep = ((cellRectF.width() - topMargin) / (xValueList.size - 1)).toInt()
    }

}

// Baseline offset that centres text on a y position: the text's height between ascent and descent.
private val Paint.textHeight: Float
    get() = -(ascent() + descent())
