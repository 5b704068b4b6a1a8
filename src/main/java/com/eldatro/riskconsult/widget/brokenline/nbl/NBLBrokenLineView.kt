/*
 * Draws a chart with fixed axes: a light grid, tick labels, a vertical "NBL" caption, a family of
 * reference curves computed from closed-form formulas, and the caller's points as dots. Assigning
 * nblType or viceType runs updateAxes, which picks the axis range and tick lists and then requests
 * layout. onMeasure sizes the height from that range, onSizeChanged derives the plotting
 * rectangles and the horizontal tick spacing, and onDraw maps every value through xToPixel and
 * yToPixel. Paints and paths are shared across frames, so each drawing step sets the paint state
 * it needs before use.
 */
package com.eldatro.riskconsult.widget.brokenline.nbl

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
import kotlin.math.exp

/**
 * Width always follows the screen width, whatever the parent's measure spec. Height follows the
 * current y range, so the view changes size when the axis set changes.
 */
class NBLBrokenLineView : View {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * These points are drawn as dots above everything else. Assigning only redraws, because
     * neither the axes nor the size depend on the points. Null or an empty list draws no dots.
     */
    var pointList: List<PointIm>? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Selects the axis set and the curve formulas. Each assignment recomputes the axes from both
     * this value and viceType, so the two may be set in either order. Property initializers skip
     * setters, so the defaults below stay in force until one of the two is assigned.
     */
    var nblType = 1
        set(value) {
            field = value
            updateAxes()
        }

    /**
     * Chooses between the three-curve and five-curve families in onDraw. For nblType 2 it also
     * chooses the y floor (0 or -2); for nblType 1 the axes ignore it.
     */
    var viceType = 1
        set(value) {
            field = value
            updateAxes()
        }

    //x轴y轴刻度
    private var yUnit = 0.2f
    /**
     * Data units per grid step. xToPixel and yToPixel divide by these values, so they must stay
     * non-zero.
     */
    private var xUnit = 5f

    /**
     * Top of the y range. Only onMeasure reads it, to size the height so that the top grid line
     * lands on yMax.
     */
    private var yMax = 1.6f
    private var yMin = 0.4f
    /**
     * Data value drawn at cellRectF.left.
     */
    private var xMin = 35f

    /**
     * Fixed pixel height of one y step: 30dp truncated to whole pixels.
     */
    private var yUnitPx = 30.dp
    /**
     * Starting spacing only; onSizeChanged overwrites it with the grid width divided over the x
     * ticks.
     */
    private var xUnitPx = 40.dp

    /**
     * Band left of the grid that holds the y labels and the caption. bottomMargin is the band
     * under the grid for the x labels.
     */
    private val leftMargin = 45.dp
    private val bottomMargin = 32.dp


    /**
     * Tick values for the grid lines and labels, filled by updateAxes. They stay empty until
     * nblType or viceType is assigned.
     */
    private val yList by lazy { mutableListOf<Float>() }
    private val xList by lazy { mutableListOf<Int>() }

    /**
     * Curves for the three-curve families, rebuilt from scratch on every draw.
     */
    private val path95 by lazy { Path() }
    private val path50 by lazy { Path() }
    private val path5 by lazy { Path() }

    /**
     * Curves for the five-curve families, one for each multiple 3, 2, 0, -2 and -3 of the second
     * term.
     */
    private val pathZ3 by lazy { Path() }
    private val pathZ2 by lazy { Path() }
    private val pathZ0 by lazy { Path() }
    private val pathZNT2 by lazy { Path() }
    private val pathZNT3 by lazy { Path() }

    /**
     * Dash pattern given as on/off lengths in pixels with zero phase. Each outer curve of the
     * five-curve families gets its own pattern, while the middle curve is drawn solid.
     */
    private val dashPathEffectZNT3 by lazy {
        DashPathEffect(
            floatArrayOf(DensityUtil.dp2px(3f), DensityUtil.dp2px(1f)),
            0f
        )
    }

    private val dashPathEffectZNT2 by lazy {
        DashPathEffect(
            floatArrayOf(DensityUtil.dp2px(4.4f), DensityUtil.dp2px(1.45f)),
            0f
        )
    }

    private val dashPathEffectZ2 by lazy {
        DashPathEffect(
            floatArrayOf(DensityUtil.dp2px(6.8f), DensityUtil.dp2px(2.3f)),
            0f
        )
    }

    private val dashPathEffectZ3 by lazy {
        DashPathEffect(
            floatArrayOf(DensityUtil.dp2px(2f), DensityUtil.dp2px(0.6f)),
            0f
        )
    }


    /**
     * Grid line paint. Its stroke width is in raw pixels, not dp.
     */
    private val cellPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#F1F1F6")
            strokeWidth = 3f
        }
    }
    /**
     * Shared by the caption and both label sets. onDraw switches its alignment between CENTER and
     * RIGHT, so each use sets the alignment it needs.
     */
    private val coordinatePaint by lazy {
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12f)
            textAlign = Paint.Align.CENTER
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
     * Shared by every curve. Color, pathEffect and strokeJoin persist between frames, so each
     * branch sets them before its drawPath calls.
     */
    private val brokenLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }
    }

    /**
     * Plotting area, set in onSizeChanged. It spans from leftMargin to the view's right edge and
     * from 10dp to h - bottomMargin.
     */
    private val cellRectF by lazy { RectF() }

    private val leftRectF by lazy { RectF() }

    private val bottomRectF by lazy { RectF() }


    /**
     * Vertical line at x = 15dp running from the grid bottom up to its top, so the caption is
     * written upward along the left band.
     */
    private val textPath by lazy { Path() }

    /**
     * Linear map from data x to pixels. Example for nblType 1: with xMin 45 and xUnit 5, x = 55 is
     * two steps, so it lands 2 * xUnitPx right of cellRectF.left.
     */
    private fun xToPixel(x: Float) = (x - xMin) / xUnit * xUnitPx + cellRectF.left
    /**
     * Screen y grows downward, hence the subtraction from the bottom. Example for nblType 1: with
     * yMin 0 and yUnit 1, y = 2 sits 2 * yUnitPx (about 60dp) above cellRectF.bottom.
     */
    private fun yToPixel(y: Float) = cellRectF.bottom - (y - yMin) / yUnit * yUnitPx

    /**
     * Resets range, step and tick lists for the current nblType, and for viceType as well when
     * nblType is 2. Any other combination leaves the previous values untouched but still requests
     * layout and a redraw.
     */
    private fun updateAxes() {
        when (nblType) {
            1 -> {
                yMax = 4f
                yMin = 0f
                xMin = 45f
                yUnit = 1f
                xUnit = 5f
                xList.clear()
                // 45 to 85 in steps of 5 gives 9 ticks: 45, 50, ..., 85.
                for (key in xMin.toInt()..85 step xUnit.toInt()) {
                    xList.add(key)
                }
                yList.clear()
                yList.add(0f)
                yList.add(1f)
                yList.add(2f)
                yList.add(3f)
                yList.add(4f)
            }
            2 -> {
                when (viceType) {
                    1 -> {
                        yMax = 14f
                        yMin = 0f
                        xMin = 13f
                        yUnit = 2f
                        xUnit = 2f
                        xList.clear()
                        // 13 to 29 in steps of 2 also gives 9 ticks, so for a given width xUnitPx
                        // is the same in both families.
                        for (key in xMin.toInt()..29 step xUnit.toInt()) {
                            xList.add(key)
                        }
                        yList.clear()
                        yList.add(0f)
                        yList.add(2f)
                        yList.add(4f)
                        yList.add(6f)
                        yList.add(8f)
                        yList.add(10f)
                        yList.add(12f)
                        yList.add(14f)
                    }
                    2 -> {
                        yMax = 14f
                        // With a floor of -2 the lowest five-curve line stays on the grid. At key
                        // 13 the -3 curve evaluates to about -1.29.
                        yMin = -2f
                        xMin = 13f
                        yUnit = 2f
                        xUnit = 2f
                        xList.clear()
                        for (key in xMin.toInt()..29 step xUnit.toInt()) {
                            xList.add(key)
                        }
                        yList.clear()
                        yList.add(-2f)
                        yList.add(0f)
                        yList.add(2f)
                        yList.add(4f)
                        yList.add(6f)
                        yList.add(8f)
                        yList.add(10f)
                        yList.add(12f)
                        yList.add(14f)
                    }
                }
            }
        }
        // requestLayout is needed because onMeasure derives the height from the new range. When
        // the height changes, onSizeChanged runs again and recomputes the rectangles.
        requestLayout()
        invalidate()
    }

    /**
     * Draws back to front (caption, grid, curves, tick labels, then points), so later layers paint
     * over earlier ones.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (null == canvas) return
        // The y-label loop at the end of the previous frame leaves the alignment at RIGHT, so it
        // is reset before the caption is drawn centred along textPath.
        coordinatePaint.textAlign = Paint.Align.CENTER
        canvas.drawTextOnPath("NBL", textPath, 0f, 0f, coordinatePaint)
        // Horizontal lines end at the last x tick, not at the right edge. With the spacing from
        // onSizeChanged, that leaves at least 10dp free on the right.
        val xEnd = cellRectF.left + (xList.size - 1) * xUnitPx
        yList.forEach {
            val y = yToPixel(it)
            canvas.drawLine(cellRectF.left, y, xEnd, y, cellPaint)
        }
        xList.forEach {
            val x = xToPixel(it.toFloat())
            canvas.drawLine(x, cellRectF.top, x, cellRectF.bottom, cellPaint)
        }
        // Curves are sampled at every integer key in the family's x range, giving one line segment
        // per step.
        when (nblType) {
            1 -> {
                when (viceType) {
                    1 -> {
                        path5.reset()
                        path50.reset()
                        path95.reset()
                        // i marks the first sample, which starts each path with moveTo. Every
                        // later sample adds a segment.
                        var i = 0
                        for (key in 45..85) {
                            val x1 = xToPixel(key.toFloat())
                            // Each curve is the linear base 0.0186*key + 0.4593 plus a multiple
                            // (1.645, 0 or -1.645) of 0.0051*key + 0.0506. At key 45 the base is
                            // 1.2963 and the second term 0.2801, giving about 1.757, 1.296 and
                            // 0.836.
                            val p95 = 0.0186 * key + 0.4593 + 1.645 * (0.0051 * key + 0.0506)
                            val y95 = yToPixel(p95.toFloat())
                            val p50 = 0.0186 * key + 0.4593 + 0 * (0.0051 * key + 0.0506)
                            val y50 = yToPixel(p50.toFloat())
                            val p5 =
                                0.0186 * key + 0.4593 + -1.645 * (0.0051 * key + 0.0506)
                            val y5 = yToPixel(p5.toFloat())
                            if (i == 0) {
                                path95.moveTo(x1, y95)
                                path50.moveTo(x1, y50)
                                path5.moveTo(x1, y5)
                            } else {
                                path95.lineTo(x1, y95)
                                path50.lineTo(x1, y50)
                                path5.lineTo(x1, y5)
                            }
                            i++
                        }
                        // Clears any dash effect left on the shared paint by a five-curve draw, so
                        // these three curves are solid.
                        brokenLinePaint.pathEffect = null
                        brokenLinePaint.strokeJoin = Paint.Join.MITER
                        brokenLinePaint.color = Color.parseColor("#f9b50c")
                        canvas.drawPath(path95, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#ea7ccc")
                        canvas.drawPath(path50, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#2fc25b")
                        canvas.drawPath(path5, brokenLinePaint)
                    }
                    2 -> {
                        pathZ3.reset()
                        pathZ2.reset()
                        pathZ0.reset()
                        pathZNT2.reset()
                        pathZNT3.reset()
                        var i = 0
                        for (key in 45..85) {
                            val x1 = xToPixel(key.toFloat())
                            // Same base and second term as the three-curve case, with multiples 3,
                            // 2, 0, -2 and -3. At key 85 the +3 curve is 2.0403 + 3 * 0.4841,
                            // about 3.49, inside the 0 to 4 axis.
                            val y3 = 0.0186 * key + 0.4593 + 3 * (0.0051 * key + 0.0506)
                            val yZ3 = yToPixel(y3.toFloat())
                            val y2 = 0.0186 * key + 0.4593 + 2 * (0.0051 * key + 0.0506)
                            val yZ2 = yToPixel(y2.toFloat())
                            val y0 = 0.0186 * key + 0.4593 + 0 * (0.0051 * key + 0.0506)
                            val yZ0 = yToPixel(y0.toFloat())
                            val y2Nt = 0.0186 * key + 0.4593 + -2 * (0.0051 * key + 0.0506)
                            val yZNT2 = yToPixel(y2Nt.toFloat())
                            val y3Nt = 0.0186 * key + 0.4593 + -3 * (0.0051 * key + 0.0506)
                            val yZNT3 = yToPixel(y3Nt.toFloat())
                            if (i == 0) {
                                pathZ3.moveTo(x1, yZ3)
                                pathZ2.moveTo(x1, yZ2)
                                pathZ0.moveTo(x1, yZ0)
                                pathZNT2.moveTo(x1, yZNT2)
                                pathZNT3.moveTo(x1, yZNT3)
                            } else {
                                pathZ3.lineTo(x1, yZ3)
                                pathZ2.lineTo(x1, yZ2)
                                pathZ0.lineTo(x1, yZ0)
                                pathZNT2.lineTo(x1, yZNT2)
                                pathZNT3.lineTo(x1, yZNT3)
                            }
                            i++
                        }
                        brokenLinePaint.strokeJoin = Paint.Join.MITER
                        brokenLinePaint.color = Color.parseColor("#5185F6")
                        // Each curve sets its own color and dash. The middle curve is drawn with
                        // no path effect, the other four with their own patterns.
                        brokenLinePaint.pathEffect = this@NBLBrokenLineView.dashPathEffectZNT3
                        canvas.drawPath(pathZNT3, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#A994FE")
                        brokenLinePaint.pathEffect = this@NBLBrokenLineView.dashPathEffectZNT2
                        canvas.drawPath(pathZNT2, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#FE8AC5")
                        brokenLinePaint.pathEffect = null
                        canvas.drawPath(pathZ0, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#FFA76C")
                        brokenLinePaint.pathEffect = this@NBLBrokenLineView.dashPathEffectZ2
                        canvas.drawPath(pathZ2, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#FF7A96")
                        brokenLinePaint.pathEffect = this@NBLBrokenLineView.dashPathEffectZ3
                        canvas.drawPath(pathZ3, brokenLinePaint)
                    }
                }
            }
            2 -> {
                when (viceType) {
                    1 -> {
                        path5.reset()
                        path50.reset()
                        path95.reset()
                        var i = 0
                        for (key in 13..29) {
                            val x1 = xToPixel(key.toFloat())
                            // The base is 25 - exp(3.580 - 0.044k + 0.0006k²) and the second term
                            // is 1.253 * exp(0.018 + 0.001k), with multiples 1.645, 0 and -1.645.
                            // At key 13 the exponent is 3.1094, the base about 2.592 and the
                            // second term about 1.292, giving about 4.72, 2.59 and 0.47.
                            val p95 = 25 - exp(3.580 - 0.044 * key + 0.0006 * key * key) +
                                    1.645 * 1.253 * exp(0.018 + 0.001 * key)
                            val y95 = yToPixel(p95.toFloat())
                            val p50 = 25 - exp(3.580 - 0.044 * key + 0.0006 * key * key) +
                                    0 * 1.253 * exp(0.018 + 0.001 * key)
                            val y50 = yToPixel(p50.toFloat())
                            val p5 = 25 - exp(3.580 - 0.044 * key + 0.0006 * key * key) +
                                    -1.645 * 1.253 * exp(0.018 + 0.001 * key)
                            val y5 = yToPixel(p5.toFloat())
                            if (i == 0) {
                                path95.moveTo(x1, y95)
                                path50.moveTo(x1, y50)
                                path5.moveTo(x1, y5)
                            } else {
                                path95.lineTo(x1, y95)
                                path50.lineTo(x1, y50)
                                path5.lineTo(x1, y5)
                            }
                            i++
                        }
                        brokenLinePaint.pathEffect = null
                        brokenLinePaint.strokeJoin = Paint.Join.ROUND
                        brokenLinePaint.color = Color.parseColor("#5185F6")
                        canvas.drawPath(path95, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#06D6CD")
                        canvas.drawPath(path50, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#FF81C4")
                        canvas.drawPath(path5, brokenLinePaint)
                    }
                    2 -> {
                        pathZ3.reset()
                        pathZ2.reset()
                        pathZ0.reset()
                        pathZNT2.reset()
                        pathZNT3.reset()
                        var i = 0
                        for (key in 13..29) {
                            val x1 = xToPixel(key.toFloat())
                            // Same base and second term as the three-curve case above, with
                            // multiples 3, 2, 0, -2 and -3. At key 13 the -3 curve is about 2.592
                            // - 3.877 = -1.29, below zero.
                            val y3 = 25 - exp(3.580 - 0.044 * key + 0.0006 * key * key) +
                                    3 * 1.253 *
                                    exp(0.018 + 0.001 * key)
                            val yZ3 = yToPixel(y3.toFloat())
                            val y2 = 25 - exp(3.580 - 0.044 * key + 0.0006 * key * key) +
                                    2 * 1.253 *
                                    exp(0.018 + 0.001 * key)
                            val yZ2 = yToPixel(y2.toFloat())
                            val y0 = 25 - exp(3.580 - 0.044 * key + 0.0006 * key * key) +
                                    0 * 1.253 *
                                    exp(0.018 + 0.001 * key)
                            val yZ0 = yToPixel(y0.toFloat())
                            val y2Nt = 25 - exp(3.580 - 0.044 * key + 0.0006 * key * key) +
                                    -2 * 1.253 *
                                    exp(0.018 + 0.001 * key)
                            val yZNT2 = yToPixel(y2Nt.toFloat())
                            val y3Nt = 25 - exp(3.580 - 0.044 * key + 0.0006 * key * key) +
                                    -3 * 1.253 *
                                    exp(0.018 + 0.001 * key)
                            val yZNT3 = yToPixel(y3Nt.toFloat())
                            if (i == 0) {
                                pathZ3.moveTo(x1, yZ3)
                                pathZ2.moveTo(x1, yZ2)
                                pathZ0.moveTo(x1, yZ0)
                                pathZNT2.moveTo(x1, yZNT2)
                                pathZNT3.moveTo(x1, yZNT3)
                            } else {
                                pathZ3.lineTo(x1, yZ3)
                                pathZ2.lineTo(x1, yZ2)
                                pathZ0.lineTo(x1, yZ0)
                                pathZNT2.lineTo(x1, yZNT2)
                                pathZNT3.lineTo(x1, yZNT3)
                            }
                            i++
                        }
                        brokenLinePaint.strokeJoin = Paint.Join.ROUND
                        brokenLinePaint.strokeJoin = Paint.Join.MITER
                        brokenLinePaint.color = Color.parseColor("#5185F6")
                        brokenLinePaint.pathEffect = this@NBLBrokenLineView.dashPathEffectZNT3
                        canvas.drawPath(pathZNT3, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#A994FE")
                        brokenLinePaint.pathEffect = this@NBLBrokenLineView.dashPathEffectZNT2
                        canvas.drawPath(pathZNT2, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#FE8AC5")
                        brokenLinePaint.pathEffect = null
                        canvas.drawPath(pathZ0, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#FFA76C")
                        brokenLinePaint.pathEffect = this@NBLBrokenLineView.dashPathEffectZ2
                        canvas.drawPath(pathZ2, brokenLinePaint)
                        brokenLinePaint.color = Color.parseColor("#FF7A96")
                        brokenLinePaint.pathEffect = this@NBLBrokenLineView.dashPathEffectZ3
                        canvas.drawPath(pathZ3, brokenLinePaint)
                    }
                }
            }
        }


        // Each x label is centred on its tick, with its baseline placed so the text's visual
        // middle sits on the centre line of the bottom band.
        xList.forEach {
            val x = xToPixel(it.toFloat())
            coordinatePaint.textAlign = Paint.Align.CENTER
            coordinatePaint.measureText(it.toString())
            val xFontDis = coordinatePaint.ascent()
            // ascent is negative and descent positive, so this value is half the glyph box height
            // less the descent. Adding it to a centre line puts the middle of the
            // ascent-to-descent box on that line.
            val yFonDis = (Math.abs(xFontDis) - coordinatePaint.descent()) / 2
            val y = bottomRectF.centerY() + yFonDis
            canvas.drawText(it.toString(), x, y, coordinatePaint)
        }

        // Y labels are right-aligned 10dp inside the left band, so their right edges line up
        // whatever their width. Float.toString prints them as 0.0, 2.0 and so on.
        val x = leftRectF.right - 10.dp
        coordinatePaint.textAlign = Paint.Align.RIGHT
        yList.forEach {
            val y = yToPixel(it)
            coordinatePaint.measureText(it.toString())
            val yFontDis = coordinatePaint.ascent()
            val yDis = (Math.abs(yFontDis) - coordinatePaint.descent()) / 2
            canvas.drawText(it.toString(), x, y + yDis, coordinatePaint)
        }
        // Dots have a radius of 12 raw pixels and are not clipped to the grid, so values outside
        // the axis range are drawn outside it.
        pointList?.forEach {
            canvas.drawCircle(
                xToPixel(it.xValue),
                yToPixel(it.yValue),
                12f, pointPaint
            )
        }
    }

    /**
     * Measure specs are ignored. Example for nblType 1: (4 - 0) / 1 * 30dp = 120dp, plus 32dp and
     * 10dp, gives 162dp. For nblType 2 with viceType 2 there are 8 steps, so 240dp + 42dp = 282dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = ScreenUtils.getScreenWidth(context)
        val height = ((yMax - yMin) / yUnit * yUnitPx).toInt() + bottomMargin + 10.dp
        setMeasuredDimension(width, height)
    }


    /**
     * A zero width or height leaves the previous rectangles and spacing in place.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        when {
            w == 0 -> return
            h == 0 -> return
        }
        // A top at 10dp and a bottom at h - bottomMargin give a grid exactly the height onMeasure
        // reserved, so yMax falls on cellRectF.top, up to rounding of the dp values.
        cellRectF.set(
            leftMargin.toFloat(),
            DensityUtil.dp2px(10f), w.toFloat(), h - bottomMargin.toFloat()
        )
        // The left band reaches 10dp below the grid bottom.
        leftRectF.set(0f, 0f, leftMargin.toFloat(), cellRectF.bottom + DensityUtil.dp2px(10f))
        // The bottom band spans the full bottomMargin under the grid, and x labels are centred
        // vertically in it.
        bottomRectF.set(cellRectF.left, cellRectF.bottom, w.toFloat(), h.toFloat())
        textPath.reset()
        textPath.moveTo(DensityUtil.dp2px(15f), cellRectF.bottom)
        textPath.lineTo(DensityUtil.dp2px(15f), cellRectF.top)
        // The spacing divides the grid width minus 10dp over xList.size - 1 gaps, so it depends on
        // the tick list present at this moment. Example: 9 ticks give 8 gaps, and a 1000px grid at
        // density 2 gives (1000 - 20) / 8 = 122px after truncation.
        xUnitPx = ((cellRectF.width() - DensityUtil.dp2px(10f)) / (xList.size - 1)).toInt()
    }
}

// dp value converted to whole pixels using the system display metrics
private val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
