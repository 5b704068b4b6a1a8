/*
 * Draws a chart of pulsatility-index reference curves against an x-axis value, plus
 * caller-supplied points, in one Android View. The type property picks the axes. BEFORE uses x
 * ticks 0–45 and y 0–5, with P5/P50/P95 curves read from the utapi.json asset. AFTER uses x ticks
 * 11–41 in steps of 3 and y 0–3, with curves computed from an exponential formula: three
 * percentile lines or five z-score lines, depending on resultType. onSizeChanged fixes the plot
 * rectangles, text paths and cell width, and onMeasure derives the height from the y tick count.
 * onDraw then maps values to pixels through xToPixel and yToPixel, which read the axis state that
 * the type setter rewrites.
 */
package com.eldatro.riskconsult.widget.brokenline.uta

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

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.ScreenUtils
import com.eldatro.riskconsult.ui.smalltools.entity.UtaPiBrokenDataBeen
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlin.math.exp
import kotlin.math.pow

/**
 * 描述　:子宫动脉搏动指数
 */
class UTABrokenLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared by the axis titles and every tick label. onDraw re-sets textAlign to CENTER before
     * each group of labels, so labels are centred on their x position.
     */
    private val coordinatePaint by lazy {
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12f).toFloat()
            textAlign = Paint.Align.CENTER
        }
    }
    /**
     * Paint for the grid lines. It has no anti-aliasing, because it only draws straight horizontal
     * and vertical lines.
     */
    private val cellPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#F1F1F6")
            strokeWidth = 3f
        }
    }
    /**
     * One stroke paint is reused for every curve. Color and pathEffect are overwritten before each
     * drawPath, so a dash effect left from the z-score branch must be cleared before plain curves
     * are drawn.
     */
    private val brokenLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }
    }

    /**
     * 画点
     */
    private val pointPaint by lazy {
        Paint().apply {
            color = Color.BLUE
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }
    /**
     * Points drawn last, on top of the curves, in the same value units as the axes. Assigning a
     * new list triggers a redraw, but changing the contents of an existing list does not.
     */
    var dataList: List<PointIm>? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Converts an x value to pixels by counting x steps from the first tick. For example, in AFTER
     * with xList starting at 11 and xStep 3, the value 17 lands 2 cells right of cellRectF.left.
     */
    private fun xToPixel(value: Float): Float =
        cellRectF.left + ((value - xList[0]) / xStep) * xCellWidth

    /**
     * Converts a y value to pixels measured up from the plot bottom. For example, 2.5 with yMin 0
     * and yStep 1 is 2.5 cell heights above cellRectF.bottom.
     */
    private fun yToPixel(value: Float): Float =
        cellRectF.bottom - ((value - yMin) / yStep) * yCellHeight

    /**
     * Polylines for the three percentile curves. onDraw resets them on every draw, so they never
     * carry points from a previous frame.
     */
    private val path5 by lazy { Path() }
    private val path50 by lazy { Path() }
    private val path95 by lazy { Path() }

    /**
     * Polylines for z = 3, 2, 0, −2 and −3. They are reset and filled only in the AFTER branch.
     */
    private val pathZ3 by lazy { Path() }
    private val pathZ2 by lazy { Path() }
    private val pathZ0 by lazy { Path() }
    private val pathZNT2 by lazy { Path() }
    private val pathZNT3 by lazy { Path() }
    /**
     * Each dash effect alternates an on length and an off length converted from dp, so the four
     * dashed z-score curves can be told apart.
     */
    private val dashPathEffectZNT3 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(3f), DensityUtil.dp2px(1f)), 0f) }
    private val dashPathEffectZNT2 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(4.4f), DensityUtil.dp2px(1.45f)), 0f) }
    private val dashPathEffectZ2 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(6.8f), DensityUtil.dp2px(2.3f)), 0f) }
    private val dashPathEffectZ3 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(2f), DensityUtil.dp2px(0.6f)), 0f) }

    /**
     * Y轴刻度
     */
    private var yMin=0f
    /**
     * Together with yMin and yStep, this fixes the vertical range. The type setter overwrites all
     * three.
     */
    private var yMax=5f
    /**
     * Built lazily on first use (onMeasure or onDraw), after yStep has been initialised. The type
     * setter clears and refills it in place rather than replacing it.
     */
    private val yList: MutableList<Float> by lazy {
        val list = arrayListOf<Float>()
        for (index in yMin.toInt()..yMax.toInt() step yStep.toInt()) {
            list.add(index.toFloat())
        }
        list
    }
    /**
     * Divisor in yToPixel, so it must stay non-zero.
     */
    private var yStep=1f

    /**
     * X轴刻度
     */

    private val xList: MutableList<Float> by lazy {
        // The default is the BEFORE layout: 46 ticks from 0 to 45. Only the first element and the
        // size are used in pixel mapping and cell-width math.
        val list = arrayListOf<Float>()
        for (index in 0..45 step xStep.toInt()) {
            list.add(index.toFloat())
        }
        list
    }
    /**
     * Divisor in xToPixel and step of the tick range. Its Int value must be at least 1.
     */
    private var xStep = 1f

    /**
     * The plotting area. Its left and bottom edges are the origin for xToPixel and yToPixel.
     */
    private val cellRectF by lazy { RectF() }
    /**
     * Column left of the grid. Y labels are centred at its right edge minus labelPadding.
     */
    private val leftRectF by lazy { RectF() }
    /**
     * Strip below the grid. X labels are baselined from its top.
     */
    private val bottomRectF by lazy { RectF() }

    private var unitLabel = "CRL（mm）"
    /**
     * Converted with the system display metrics and truncated to whole pixels, as are the other
     * dp2px fields.
     */
    private val labelPadding = 10.dp2px()
    private val textPathY by lazy { Path() }

    /**
     * 大循环网格之间的高度
     */
    private var yCellHeight=30.dp2px()

    /**
     * 大循环网格之间的宽度
     */
    private var xCellWidth=40.dp2px()

    /**
     * Space under the grid for x labels and the unit title. init replaces this starting value.
     */
    private var bottomPadding = 64.dp2px()
    private val leftMargin = 45.dp2px()
    private val textPathX by lazy { Path() }

    /**
     * Parsed once, when the view is constructed. Keys are integer x values as strings, and each
     * entry supplies P5, P50 and P95 for that x.
     */
    private val dataMap: HashMap<String, UtaPiBrokenDataBeen> =
        Gson().fromJson<HashMap<String, UtaPiBrokenDataBeen>>(
            AssetsUtil.getJsonStr2("utapi.json"),
            object : TypeToken<HashMap<String, UtaPiBrokenDataBeen>>() {}.type
        )

    /**
     * Sets bottomPadding to three times (paint density − ascent). Ascent is negative, so each term
     * adds the text's ascent height to density.
     */
    init {
        coordinatePaint.measureText(unitLabel)
        bottomPadding = ((coordinatePaint.density - coordinatePaint.ascent()) * 3).toInt()
    }

    /**
     * Drawing order: axis titles, then horizontal grid lines with y labels, then type-specific
     * vertical lines, x labels and curves, and finally the data points.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.also {
            path5.reset()
            path50.reset()
            path95.reset()
            coordinatePaint.textAlign = Paint.Align.CENTER
            it.drawTextOnPath("UtA-PI", textPathY, 0f, 0f, coordinatePaint)
            it.drawTextOnPath(unitLabel, textPathX, 0f, 0f, coordinatePaint)
            // The last x tick sits (size − 1) cells from the left. Because onSizeChanged leaves
            // 10dp spare, horizontal lines stop short of the right edge.
            val right = cellRectF.left + (xList.size - 1) * xCellWidth
            // The baseline is offset by half the text height, so each y label sits just below its
            // grid line.
            yList.forEach { y ->
                val yPixel = yToPixel(y)
                it.drawLine(cellRectF.left, yPixel, right, yPixel, cellPaint)
                coordinatePaint.measureText(y.toInt().toString())
                val ascent = coordinatePaint.ascent()
                it.drawText(
                    y.toInt().toString(),
                    leftRectF.right - labelPadding,
                    yPixel + (coordinatePaint.descent() - ascent) / 2,
                    coordinatePaint
                )
            }
            // Shared by every branch. The first plotted x starts each path with moveTo, and later
            // ones continue with lineTo.
            var firstPoint = true
            when (type) {
                Type.BEFORE -> {
                    // Walks every integer 0–45 but draws a grid line and label only at multiples
                    // of 5, giving 10 labelled columns.
                    for (index in 0..45) {
                        val x = xToPixel(index.toFloat())
                        if (index % 5 == 0) {
                            it.drawLine(x, cellRectF.top, x, cellRectF.bottom, cellPaint)
                            coordinatePaint.textAlign = Paint.Align.CENTER
                            val labelOffset = coordinatePaint.density - coordinatePaint.ascent()
                            coordinatePaint.measureText(index.toString())
                            val ascent = coordinatePaint.ascent()
                            val baseline =
                                (coordinatePaint.descent() - ascent) / 2 + bottomRectF.top + labelOffset
                            it.drawText(index.toString(), x, baseline, coordinatePaint)
                        }
                        // Curve data is looked up only for 0–44. Missing keys are skipped, and the
                        // polyline then joins the neighbouring entries directly.
                        if (index != 45) {
                            dataMap[index.toString()]?.also { item ->
                                val p5Y = yToPixel(item.P5.toFloat())
                                val p50Y = yToPixel(item.P50.toFloat())
                                val p95Y = yToPixel(item.P95.toFloat())
                                if (firstPoint) {
                                    firstPoint = false
                                    path5.moveTo(x, p5Y)
                                    path50.moveTo(x, p50Y)
                                    path95.moveTo(x, p95Y)
                                } else {
                                    path5.lineTo(x, p5Y)
                                    path50.lineTo(x, p50Y)
                                    path95.lineTo(x, p95Y)
                                }
                            }
                        }
                    }
                    // Clears any dash left on the shared paint by an earlier z-score draw.
                    brokenLinePaint.pathEffect = null
                    brokenLinePaint.strokeJoin = Paint.Join.ROUND
                    brokenLinePaint.color = Color.parseColor("#5185F6")
                    it.drawPath(path95, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#06D6CD")
                    it.drawPath(path50, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FF81C4")
                    it.drawPath(path5, brokenLinePaint)
                }
                Type.AFTER -> {
                    pathZ3.reset()
                    pathZ2.reset()
                    pathZ0.reset()
                    pathZNT2.reset()
                    pathZNT3.reset()
                    // Curve points are computed only at the tick values, so each curve is a
                    // polyline through 11 points from 11 to 41.
                    xList.forEach { x ->
                        val xPixel = xToPixel(x)
                        it.drawLine(xPixel, cellRectF.top, xPixel, cellRectF.bottom, cellPaint)
                        coordinatePaint.textAlign = Paint.Align.CENTER
                        val labelOffset = coordinatePaint.density - coordinatePaint.ascent()
                        coordinatePaint.measureText(x.toInt().toString())
                        val ascent = coordinatePaint.ascent()
                        val baseline =
                            (coordinatePaint.descent() - ascent) / 2 + bottomRectF.top + labelOffset
                        it.drawText(x.toInt().toString(), xPixel, baseline, coordinatePaint)
                        when (resultType) {
                            ResultType.Percentile -> { //百分位
                                val df = 7
                                // Value = exp(c1 + z·c2) with x scaled by 7. For example, at x =
                                // 11 the scaled value is 77, c1 ≈ 0.583 and c2 ≈ 0.252, giving
                                // about 2.71, 1.79 and 1.18 for z = −1.645, 0 and +1.645.
                                val c1 = 1.39 - 0.012 * x * df + 0.0000198 * (x * df).pow(2)
                                val c2 = 0.272 - 0.000259 * x * df
                                val p95 = exp(c1 + (-1.645) * c2)
                                val p50 = exp(c1 - 0 * c2)
                                val p5 = exp(c1 + 1.645 * c2)
                                val p95PixelY = yToPixel(p95.toFloat())
                                val p50PixelY = yToPixel(p50.toFloat())
                                val p5PixelY = yToPixel(p5.toFloat())
                                if (firstPoint) {
                                    firstPoint = false
                                    path95.moveTo(xPixel, p95PixelY)
                                    path50.moveTo(xPixel, p50PixelY)
                                    path5.moveTo(xPixel, p5PixelY)
                                } else {
                                    path95.lineTo(xPixel, p95PixelY)
                                    path50.lineTo(xPixel,p50PixelY)
                                    path5.lineTo(xPixel,p5PixelY)
                                }
                            }
                            ResultType.ZScore -> { //zScore
                                // y = e(1.39+(-0.012*x*7)+0.0000198*(x*7)^2+z*(0.272+(-0.000259*x*7)))
                                val df = 7
                                val c1 = 1.39 - 0.012 * x * df + 0.0000198 * (x * df).pow(2)
                                val c2 = 0.272 - 0.000259 * x * df
                                // The same model is sampled at z = 2, 3, 0, −2 and −3, so each
                                // curve lies a fixed number of c2 units from the median in log
                                // space.
                                val p2 = exp(c1 + 2 * c2)
                                val p3 = exp(c1 + 3 * c2)
                                val p0 = exp(c1 - 0 * c2)
                                val pbp2 = exp(c1 + (-2) * c2)
                                val pbp3 = exp(c1 + (-3) * c2)
                                val p2PixelY = yToPixel(p2.toFloat())
                                val p3PixelY = yToPixel(p3.toFloat())
                                val p0PixelY = yToPixel(p0.toFloat())
                                val pbp2PixelY = yToPixel(pbp2.toFloat())
                                val pbp3PixelY = yToPixel(pbp3.toFloat())
                                if (firstPoint) {
                                    firstPoint = false
                                    pathZ3.moveTo(xPixel, p3PixelY)
                                    pathZ2.moveTo(xPixel, p2PixelY)
                                    pathZ0.moveTo(xPixel, p0PixelY)
                                    pathZNT2.moveTo(xPixel, pbp2PixelY)
                                    pathZNT3.moveTo(xPixel, pbp3PixelY)
                                } else {
                                    pathZ3.lineTo(xPixel, p3PixelY)
                                    pathZ2.lineTo(xPixel, p2PixelY)
                                    pathZ0.lineTo(xPixel,p0PixelY)
                                    pathZNT2.lineTo(xPixel,pbp2PixelY)
                                    pathZNT3.lineTo(xPixel,pbp3PixelY)
                                }
                            }
                        }
                    }
                    when (resultType) {
                        ResultType.Percentile -> {
                            brokenLinePaint.pathEffect = null
                            brokenLinePaint.strokeJoin = Paint.Join.ROUND
                            brokenLinePaint.color = Color.parseColor("#5185F6")
                            it.drawPath(path95, brokenLinePaint)
                            brokenLinePaint.color = Color.parseColor("#06D6CD")
                            it.drawPath(path50, brokenLinePaint)
                            brokenLinePaint.color = Color.parseColor("#FF81C4")
                            it.drawPath(path5, brokenLinePaint)
                        }
                        ResultType.ZScore -> {
                            brokenLinePaint.strokeJoin = Paint.Join.ROUND
                            brokenLinePaint.color = Color.parseColor("#5185F6")
                            // Each curve sets its own color and dash, or null for the solid
                            // median, immediately before drawPath, because the paint is shared.
                            brokenLinePaint.pathEffect = dashPathEffectZNT3
                            it.drawPath(pathZNT3, brokenLinePaint)
                            brokenLinePaint.color = Color.parseColor("#A994FE")
                            brokenLinePaint.pathEffect = dashPathEffectZNT2
                            it.drawPath(pathZNT2, brokenLinePaint)
                            brokenLinePaint.color = Color.parseColor("#FE8AC5")
                            brokenLinePaint.pathEffect = null
                            it.drawPath(pathZ0, brokenLinePaint)
                            brokenLinePaint.color = Color.parseColor("#FFA76C")
                            brokenLinePaint.pathEffect = dashPathEffectZ2
                            it.drawPath(pathZ2, brokenLinePaint)
                            brokenLinePaint.color = Color.parseColor("#FF7A96")
                            brokenLinePaint.pathEffect = dashPathEffectZ3
                            it.drawPath(pathZ3, brokenLinePaint)
                        }
                    }
                }
            }

            // Drawn after the curves with a fixed 12px radius, so the points stay on top.
            dataList?.forEach { item ->
                it.drawCircle(xToPixel(item.xValue), yToPixel(item.yValue), 12f, pointPaint)
            }
        }
    }

    /**
     * Rebuilds the y range, the tick lists and the cell width for the chosen layout. It then
     * requests a layout, because the height computed in onMeasure depends on yList.size.
     */
    var type:Type=Type.BEFORE
        set(value) {
            field = value
            when (value) {
                Type.BEFORE -> {
                    unitLabel = "CRL(mm)"
                    yMin=0f
                    yMax=5f
                    yStep=1f
                    yList.clear()
                    for (index in yMin.toInt()..yMax.toInt()) {
                        yList.add(index.toFloat())
                    }
                    xStep=1f
                    xList.clear()
                    for (index in 0..45 step xStep.toInt()) {
                        xList.add(index.toFloat())
                    }
                    // Uses the current cellRectF. Before the first onSizeChanged this rectangle is
                    // empty, and onSizeChanged recomputes the width later.
                    xCellWidth = ((cellRectF.width() - 10.dp2px()) / (xList.size - 1)).toInt()
                }
                Type.AFTER -> {
                    unitLabel = "孕周（周）"
                    yMin=0f
                    yMax=3f
                    yStep=1f
                    yList.clear()
                    for (index in yMin.toInt()..yMax.toInt()) {
                        yList.add(index.toFloat())
                    }
                    xStep=3f
                    xList.clear()
                    for (index in 11..41 step xStep.toInt()) {
                        xList.add(index.toFloat())
                    }
                    xCellWidth = ((cellRectF.width() - 10.dp2px()) / (xList.size - 1)).toInt()
                }
            }
            // For example, going from BEFORE to AFTER shrinks yList from 6 to 4 entries, so the
            // measured height drops by two cell heights.
            requestLayout()
        }
    /**
     * Changing the result type only changes which curves AFTER draws. The setter remeasures and
     * redraws.
     */
    var resultType:ResultType=ResultType.Percentile
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * Ignores the parent's specs. Width is the screen width, and height is 10dp top space plus
     * (ticks − 1) cells plus bottomPadding, so the grid gets exactly (ticks − 1) × yCellHeight.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = ScreenUtils.getScreenWidth(context)
        val height = (yList.size - 1) * yCellHeight + bottomPadding
        setMeasuredDimension(width, height + 10.dp2px())
    }

    /**
     * Skips zero sizes, so the rectangles and paths keep their last valid values.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != 0 && h != 0) {
            // The 10dp top inset matches the extra 10dp added in onMeasure.
            cellRectF.set(
                leftMargin.toFloat(),
                DensityUtil.dp2px(10f),
                w.toFloat(),
                (h - bottomPadding).toFloat()
            )
            leftRectF.set(0f, 0f, leftMargin.toFloat(), cellRectF.bottom + DensityUtil.dp2px(10f))
            bottomRectF.set(
                cellRectF.left,
                cellRectF.bottom,
                w.toFloat(),
                h.toFloat()
            )

            // The path runs upward at x = 15dp, so the centred y-axis title reads bottom to top.
            textPathY.reset()
            textPathY.moveTo(DensityUtil.dp2px(15f), cellRectF.bottom)
            textPathY.lineTo(DensityUtil.dp2px(15f), cellRectF.top)
            textPathX.reset()
            // bottomPadding / 6 uses integer division before the subtraction.
            textPathX.moveTo(0f, h.toFloat() - bottomPadding / 6)
            textPathX.lineTo(w.toFloat(), h.toFloat() - bottomPadding / 6)

            // Spreads the x ticks over the grid width minus 10dp. For example, 11 AFTER ticks on a
            // 300px-wide grid with 10dp = 30px gives 27px per cell.
            xCellWidth =
                ((cellRectF.width() - DensityUtil.dp2px(10f)) / (xList.size - 1)).toInt()
        }
    }

    /**
     * dp 转 px（按系统屏幕密度）
     */
    private fun Int.dp2px(): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()

    /**
     * Selects the axis layout and curve source used by onDraw and the type setter.
     */
    enum class Type{
        BEFORE,//孕周前
        AFTER,//孕周后
    }
    /**
     * Only consulted when type is AFTER.
     */
    enum class ResultType{
        Percentile,//百分位
        ZScore//zScore
    }
}
