/*
 * Draws a chart with a grid, a vertical axis title, a set of reference curves and the caller's
 * points as filled circles. init fills the label lists. onMeasure sets the height from the y
 * range, and onSizeChanged lays out the plot rectangles and the x step. onDraw turns data values
 * into pixels through valueToX and valueToY, which depend on that layout. The curves are rebuilt
 * on every draw from a quadratic mean and a spread derived from it, and avdType chooses the
 * offsets; setting avdType or pointList redraws the view.
 */
package com.eldatro.riskconsult.widget.brokenline.avd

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

/**
 * Converts a dp value to pixels using the system display metrics.
 */
private val Int.dp2px: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)

class AVDBrokenLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    // 4 draws five curves at the mean and at ±1.645 and ±2.33 sd; 5 draws seven curves at the mean
    // and at ±1, ±2 and ±3 sd; any other value leaves every curve path empty, so only the grid and
    // points appear.
    var avdType: Int = 4
        set(value) {
            field = value
            invalidate()
        }
    private val yScale = 1f
    private var yMin = 0
    private var yMax = 7
    private val xScale = 2f
    // Data x value that lands on the plot's left edge; each xUnitPx pixels covers xScale (2) data
    // units.
    private var xMin = 13f
    private val xList by lazy { mutableListOf<Int>() }
    private val yList by lazy { mutableListOf<Float>() }
    // One y unit (yScale 1) spans 30dp, so the 0..7 range takes 210dp.
    private val yUnitPx = 30.dp2px.toInt()
    // Replaced in onSizeChanged by a step derived from the view width.
    private var xUnitPx = 40.dp2px.toInt()
    private val leftMargin = 45.dp2px.toInt()
    private val bottomPadding = 32.dp2px.toInt()

    private val cellPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#F1F1F6")
            strokeWidth = 3f
        }
    }
    private val coordinatePaint by lazy {
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12f)
            textAlign = Paint.Align.CENTER
        }
    }
    private val brokenLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
        }
    }
    // Each dashed curve gets its own on/off pattern, in dp converted to pixels, so the curves
    // differ by more than colour.
    private val dashPathEffect1 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(3f), DensityUtil.dp2px(1f)), 0f) }
    private val dashPathEffect5 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(4.4f), DensityUtil.dp2px(1.45f)), 0f) }
    private val dashPathEffect95 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(6.8f), DensityUtil.dp2px(2.3f)), 0f) }
    private val dashPathEffect99 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(2f), DensityUtil.dp2px(.6f)), 0f) }

    private val pointPaint by lazy {
        Paint().apply {
            color = Color.BLUE
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    private val cellRectF by lazy { RectF() }
    private val leftRectF by lazy { RectF() }
    private val bottomRectF by lazy { RectF() }

    private val textPath by lazy { Path() }
    private val path1 by lazy { Path() }
    private val path5 by lazy { Path() }
    private val path50 by lazy { Path() }
    private val path95 by lazy { Path() }
    private val path99 by lazy { Path() }

    // Extra NT lines, drawn only for type 5
    private val pathNT3 by lazy { Path() }
    // path3 and pathNT3 hold the +3 sd and -3 sd curves in type 5.
    private val path3 by lazy { Path() }

    // Only reassignment calls invalidate; changing the list in place does not redraw.
    var pointList: MutableList<PointIm>? = null
        set(value) {
            field = value
            invalidate()
        }

    fun valueToX(value: Float): Float {
        // Example: x 13 maps to the left edge, x 14 to half a step in, and x 36 to 11.5 steps in,
        // which is lineRight in onDraw.
        return cellRectF.left + (value - xMin) / xScale * xUnitPx
    }

    fun valueToY(value: Float): Float {
        // y 0 sits on the bottom edge, and y 7 sits 7 * yUnitPx above it, which is cellRectF.top
        // given the height from onMeasure.
        return cellRectF.bottom - (value - yMin) / yScale * yUnitPx
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // lineTo appends, so without these resets every frame would stack onto the old curves and
        // a type change would keep the stale set.
        path1.reset()
        path5.reset()
        path50.reset()
        path95.reset()
        path99.reset()
        pathNT3.reset()
        path3.reset()

        //1.draw coordinate & cell
        canvas?.drawTextOnPath("Aortic valve diameter(mm)",textPath,0f,0f,coordinatePaint)
        // The 12 x labels span 11.5 steps from x 13, so grid lines end at x 36.
        val lineRight = cellRectF.left + xUnitPx * (xList.size - 0.5f)
        val yAxisValueX = leftRectF.right - 10.dp2px.toInt()
        // Right alignment makes every y label end 10dp left of the plot, however many digits it
        // has.
        coordinatePaint.textAlign = Paint.Align.RIGHT
        yList.forEach { yValue ->
            val value = valueToY(yValue)
            canvas?.drawLine(cellRectF.left, value, lineRight, value, cellPaint)

            val ascent = coordinatePaint.ascent()
            // ascent is negative; for ascent -11 and descent 3 the offset is 8, so the baseline
            // sits 4px below the grid line and the glyphs centre on it.
            val baselineOffset = -(ascent + coordinatePaint.descent())
            val valueTextY = value + baselineOffset / 2
            canvas?.drawText(yValue.toInt().toString(), yAxisValueX.toFloat(), valueTextY, coordinatePaint)
        }
        canvas?.drawLine(cellRectF.left, cellRectF.top, cellRectF.left, cellRectF.bottom, cellPaint)
        xList.forEach { xValue ->
            val value = valueToX(xValue.toFloat())
            canvas?.drawLine(value, cellRectF.top, value, cellRectF.bottom, cellPaint)

            // This restores the alignment set for y labels, and it leaves CENTER in place for the
            // axis title on the next frame.
            coordinatePaint.textAlign = Paint.Align.CENTER

            val ascent = coordinatePaint.ascent()
            val baselineOffset = -(ascent + coordinatePaint.descent())
            val valueTextY = bottomRectF.centerY() + baselineOffset / 2
            canvas?.drawText(xValue.toString(), value, valueTextY, coordinatePaint)
        }

        //2.draw AVD line
        (13..36).forEachIndexed { i, value ->
            val pathX = valueToX(value.toFloat())
            // Example: value 20 gives mean 3.21642 and sd about 0.3045 * 1.253 ≈ 0.3816, so the
            // type 4 top curve sits near 3.217 + 2.33 * 0.382 ≈ 4.11.
            val mean = 0.23062*(value-20)+3.21642 - 0.00612*(value-20)*(value-20)
            val sd = (0.1795 * mean - 0.0774 - 0.01889 * mean * mean)*1.253
            when(avdType){
                4->{
                    // 1.645 and 2.33 are the standard-normal z-values at about the 95th and 99th
                    // percentiles, matching the path names.
                    val path1Y = valueToY((mean - 2.33*sd).toFloat())
                    val path5Y = valueToY((mean - 1.645*sd).toFloat())
                    val path50Y = valueToY((mean + (0 * sd)).toFloat())
                    val path95Y = valueToY((mean + (1.645 * sd)).toFloat())
                    val path99Y = valueToY((mean + (2.33 * sd)).toFloat())
                    if (i == 0) {
                        path1.moveTo(pathX, path1Y)
                        path5.moveTo(pathX, path5Y)
                        path50.moveTo(pathX, path50Y)
                        path95.moveTo(pathX, path95Y)
                        path99.moveTo(pathX, path99Y)
                    } else {
                        path1.lineTo(pathX, path1Y)
                        path5.lineTo(pathX, path5Y)
                        path50.lineTo(pathX, path50Y)
                        path95.lineTo(pathX, path95Y)
                        path99.lineTo(pathX, path99Y)
                    }
                }
                5->{
                    val path1Y = valueToY((mean-3*sd).toFloat())
                    val path5Y = valueToY((mean-2*sd).toFloat())
                    val path50Y = valueToY((mean-1*sd).toFloat())
                    val path95Y = valueToY((mean + (0 * sd)).toFloat())
                    val path99Y = valueToY((mean + (1 * sd)).toFloat())
                    val path99_99Y = valueToY((mean + (2 * sd)).toFloat())
                    val path3Y = valueToY((mean + (3 * sd)).toFloat())

                    if (i == 0) {
                        // In type 5 the names are shifted: path1 holds -2 sd, path5 -1 sd, path50
                        // the mean, path95 +1 sd and path99 +2 sd, so the styles below follow the
                        // path, not the offset.
                        pathNT3.moveTo(pathX, path1Y)
                        path1.moveTo(pathX, path5Y)
                        path5.moveTo(pathX, path50Y)
                        path50.moveTo(pathX, path95Y)
                        path95.moveTo(pathX, path99Y)
                        path99.moveTo(pathX, path99_99Y)
                        path3.moveTo(pathX, path3Y)
                    } else {
                        pathNT3.lineTo(pathX, path1Y)
                        path1.lineTo(pathX, path5Y)
                        path5.lineTo(pathX, path50Y)
                        path50.lineTo(pathX, path95Y)
                        path95.lineTo(pathX, path99Y)
                        path99.lineTo(pathX, path99_99Y)
                        path3.lineTo(pathX, path3Y)
                    }
                }
            }
        }

        // One Paint serves every curve, so colour and pathEffect are set before each drawPath; the
        // solid median needs the effect cleared explicitly.
        brokenLinePaint.color = Color.parseColor("#5185F6")
        brokenLinePaint.pathEffect = dashPathEffect1
        canvas?.drawPath(path1, brokenLinePaint)

        brokenLinePaint.color = Color.parseColor("#A994FE")
        brokenLinePaint.pathEffect = dashPathEffect5
        canvas?.drawPath(path5, brokenLinePaint)

        brokenLinePaint.color = Color.parseColor("#FE8AC5")
        brokenLinePaint.pathEffect = null
        canvas?.drawPath(path50, brokenLinePaint)

        brokenLinePaint.color = Color.parseColor("#FFA76C")
        brokenLinePaint.pathEffect = dashPathEffect95
        canvas?.drawPath(path95, brokenLinePaint)

        brokenLinePaint.color = Color.parseColor("#FF7A96")
        brokenLinePaint.pathEffect = dashPathEffect99
        canvas?.drawPath(path99, brokenLinePaint)

        if(avdType == 5){
            // Clears the dash left over from path99 so both ±3 sd curves draw solid.
            brokenLinePaint.pathEffect = null
            brokenLinePaint.color = Color.GREEN
            canvas?.drawPath(pathNT3, brokenLinePaint)

            brokenLinePaint.color = Color.BLACK
            canvas?.drawPath(path3, brokenLinePaint)
        }

        // The radius of 12 is raw pixels, not dp, so the dot size varies with screen density.
        pointList?.forEach {point ->
            canvas?.drawCircle(valueToX(point.xValue), valueToY(point.yValue),12f,pointPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored: the width is always the screen width, and the height is 7
        // * yUnitPx + bottomPadding + 10dp, where the 10dp matches cellRectF's top inset.
        val width = ScreenUtils.getScreenWidth(context)
        val height = (((yMax - yMin) / yScale * yUnitPx).toInt() + bottomPadding) + 10.dp2px.toInt()
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero size keeps the previous rectangles and step.
        if (w == 0 || h == 0) return
        // The plot area leaves leftMargin for y labels, a 10dp top inset and bottomPadding for x
        // labels.
        cellRectF.set(leftMargin * 1f, DensityUtil.dp2px(10f), w * 1f, (h - bottomPadding) * 1f)
        // Its right edge anchors the right-aligned y labels.
        leftRectF.set(0f, 0f, leftMargin * 1f, cellRectF.bottom + DensityUtil.dp2px(10f))
        bottomRectF.set(
            cellRectF.left,
            cellRectF.bottom,
            w * 1f,
            h * 1f
        )

        // textPath is rebuilt on every size change as one segment for the axis label.
        textPath.reset()
        // The path runs upward at x = 15dp, so the axis title is drawn turned, reading from bottom
        // to top.
        textPath.moveTo(DensityUtil.dp2px(15f),cellRectF.bottom)
        textPath.lineTo(DensityUtil.dp2px(15f),cellRectF.top)

        // Fits 11.5 steps into the width minus 10dp, and truncating to Int keeps lineRight inside;
        // for example, a 315px width at density 1 gives (315 - 10) / 11.5 = 26.5, which becomes
        // 26.
        xUnitPx = ((cellRectF.width() - DensityUtil.dp2px(10f)) / (xList.size - 0.5f)).toInt()
    }

    // Runs after the property initializers above, giving 12 x labels (14 to 36 by 2) and 8 y
    // labels; onSizeChanged relies on xList.size.
    init {
        (14..36 step 2).forEach {
            xList.add(it)
        }

        (0..7).forEach {
            yList.add(it*1f)
        }
    }
}
