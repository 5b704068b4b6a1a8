/*
 * Draws a reference chart: a grid with labelled axes, a family of reference curves computed per
 * week from closed-form formulas, and the points in dataList on top. onSizeChanged lays out the
 * plot rectangles and label paths and sets xUnitPx, onMeasure sizes the height from the yList row
 * count, and onDraw maps every value to pixels through xToPx and yToPx. type selects the formula
 * set and the vertical axis title, while resultType selects three percentile curves or five
 * z-score curves. Assigning dataList, type or resultType triggers a redraw.
 */
package com.eldatro.riskconsult.widget.brokenline.uapi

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

import kotlin.math.log10
import kotlin.math.pow

class UAPIBrokenLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):
    View(context, attrs, defStyleAttr) {

    /**
     * 1孕周 = 7天
     */
    var dataList: List<PointIm>? = null
        set(value) {
            field = value
            // Redraw so the new points appear; the curves and grid do not depend on this list.
            invalidate()
        }

    /**
     * yMin, yStep and yMax are read only when yList is first built, so they must hold their final
     * values before its first access.
     */
    private var yMin = 0f//Y轴最小值
    private var yStep = 1f//Y轴单元差值
    private var xStep = 2f//X轴单元差值
    /**
     * Pixel height of one yStep; together with yList it fixes the measured height in onMeasure.
     */
    private var yUnitPx = 30.dp//Y轴单元像素
    /**
     * Initial guess only; onSizeChanged overwrites it so that all xList columns fit the width.
     */
    private var xUnitPx = 40.dp//X轴单元像素
    /**
     * Space below the grid for the tick labels and the horizontal axis title.
     */
    private var bottomMargin = 64.dp
    private val leftMargin = 45.dp

    /**
     * Built once on first use: with yMin 0, yMax 4 and yStep 1 this gives 0, 1, 2, 3, 4, that is
     * five grid rows.
     */
    private val yList by lazy { (yMin.toInt()..yMax.toInt() step yStep.toInt()).map { it.toFloat() } }
    private var yMax = 4f//Y轴最大值

    /**
     * Built once on first use: 20 to 42 in steps of 2 gives 12 columns, and xList[0] anchors
     * xToPx.
     */
    private val xList by lazy { (20..42 step xStep.toInt()).map { it.toFloat() } }

    /**
     * Example: with xStep 2, the value 24 lands (24 − 20) / 2 = 2 column widths right of the
     * grid's left edge.
     */
    fun xToPx(f: Float) = (f - xList[0]) / xStep * xUnitPx + cellRectF.left
    /**
     * Screen y grows downward, so values are subtracted from the grid bottom; with yMin 0, yStep 1
     * and yUnitPx 30dp, the value 1.5 sits 45dp above the bottom.
     */
    fun yToPx(f: Float) = cellRectF.bottom - (f - yMin) / yStep * yUnitPx

    /**
     * Empty until onSizeChanged sets it, so xToPx and yToPx give meaningful pixels only after the
     * first layout.
     */
    private val cellRectF by lazy { RectF() }
    private val leftRectF by lazy { RectF() }
    private val bottomRectF by lazy { RectF() }
    private val labelGap = 10.dp
    /**
     * Baselines for the rotated vertical title and the horizontal title, rebuilt in onSizeChanged.
     */
    private val textPathY by lazy { Path() }
    private val textPathX by lazy { Path() }

    /**
     * Shared by axis titles and tick labels; onDraw resets the alignment before each use.
     */
    private val coordinatePaint by lazy {
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12f)
            textAlign = Paint.Align.CENTER
        }
    }
    private val cellPaint by lazy { Paint().apply { color = Color.parseColor("#F1F1F6");strokeWidth = 3f } }
    private val pointPaint by lazy { Paint().apply {
        color = Color.BLUE
        isAntiAlias = true
        style = Paint.Style.FILL
    } }

    private val brokenLinePaint by lazy {
        Paint().apply {
        isAntiAlias = true
        strokeWidth = 3f
        style = Paint.Style.STROKE
    } }

    /**
     * One path per curve; all are reused across frames and therefore reset at the start of each
     * curve pass.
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
     * Each z-score curve except Z0 gets its own dash pattern so the five lines stay
     * distinguishable.
     */
    private val dashPathEffectZNT3 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(3f), DensityUtil.dp2px(1f)), 0f) }
    private val dashPathEffectZNT2 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(4.4f), DensityUtil.dp2px(1.45f)), 0f) }
    private val dashPathEffectZ2 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(6.8f), DensityUtil.dp2px(2.3f)), 0f) }
    private val dashPathEffectZ3 by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(2f), DensityUtil.dp2px(0.6f)), 0f) }

    /**
     * Switches between the three percentile curves and the five z-score curves on the next draw.
     */
    var resultType: ResultType = ResultType.Percentile
        set(value) {field = value;requestLayout();invalidate()}

    /**
     * Selects the formula set and the vertical axis title.
     */
    var type: Type = Type.UAPI
        set(value) {field = value;invalidate()}

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?:return
        //Y轴-竖线 & 左侧标签
        coordinatePaint.textAlign = Paint.Align.CENTER
        // textPathY runs from bottom to top, so the title is drawn rotated and reads upward along
        // the left margin.
        canvas.drawTextOnPath(if(type==Type.UAPI)"UA-PI" else "MCA PI", textPathY, 0f, 0f, coordinatePaint)
        //X轴-底部标签
        canvas.drawTextOnPath("孕周（周）", textPathX, 0f, 0f, coordinatePaint)
        // Right end of the horizontal grid lines, at the last xList column.
        val rightX = (xList.size - 1) * xUnitPx + cellRectF.left
        yList.forEach {
            val y = yToPx(it)
            canvas.drawLine(cellRectF.left, y, rightX, y, cellPaint)
            //xy轴标签
            val yStr = it.toInt().toString()
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // text baseline to centre the label on the grid line.
            val toInt = (coordinatePaint.ascent() + coordinatePaint.descent()).toInt()
            canvas.drawText(yStr,
                leftRectF.right - labelGap, y - toInt / 2, coordinatePaint)
        }
        xList.forEach {
            val x = xToPx(it)
            //单元格-竖线
            canvas.drawLine(x, cellRectF.top, x, cellRectF.bottom, cellPaint)
            //底部标签
            coordinatePaint.textAlign = Paint.Align.CENTER
            val baseline = bottomRectF.top + (coordinatePaint.density - coordinatePaint.ascent())
            val xStr = it.toInt().toString()
            val toInt = (coordinatePaint.ascent() + coordinatePaint.descent()).toInt()
            canvas.drawText(xStr, x, baseline - toInt / 2, coordinatePaint)
        }


        // Path objects keep earlier segments, so without these resets every frame would add
        // another copy of each curve.
        path95.reset()//95%
        path50.reset()//50%
        path5.reset()//5%

        pathZ3.reset()
        pathZ2.reset()
        pathZ0.reset()
        pathZNT2.reset()
        pathZNT3.reset()
        // One vertex per week from 20 to 41, drawn as straight segments between consecutive weeks.
        for (x in 20..41) {
            // The formulas take days, so each week is multiplied by seven (e.g. week 20 gives
            // 140).
            val x2 = x * 7f
            val x1 = xToPx(x.toFloat())

            when(resultType){
                ResultType.Percentile -> {
                    var y95 = 0.0
                    var y50 = 0.0
                    var y5 = 0.0

                    when(type) {
                        // Each curve is 10 raised to a log-scale centre term plus a spread term
                        // times a multiplier; the three curves differ only in that multiplier
                        // (1.645, 0, −1.645).
                        Type.UAPI -> {
                        // UA-PI：
                            y95 = 10.0.pow(log10(1.6473 - 0.003005 * x2) + (0.08713 - 0.0002936 * x2 + 9.355e-07 * x2.pow(
                                2
                            )) * 1.645)
                            y50 = 10.0.pow(log10(1.6473 - 0.003005 * x2) + (0.08713 - 0.0002936 * x2 + 9.355e-07 * x2.pow(
                                2
                            )) * 0f)
                            y5 = 10.0.pow(log10(1.6473 - 0.003005 * x2) + (0.08713 - 0.0002936 * x2 + 9.355e-07 * x2.pow(
                                2
                            )) * -1.645)
                        }
                        // The same scheme as above, except that the centre term is a cubic in days
                        // and the spread term is a quadratic.
                        Type.MCAPI -> {
                        // MCA PI：
                            y95 = 10.0.pow(
                                (0.3117 - 0.0071 * x2 + 6.345e-05 * x2.pow(2) - 1.443e-07 * x2.pow(3)) + (0.1708 - 0.001199 * x2 + 3.211e-06 * x2.pow(2)) * 1.645
                            )
                            y50 = 10.0.pow(
                                (0.3117 - 0.0071 * x2 + 6.345e-05 * x2.pow(2) - 1.443e-07 * x2.pow(3)) + (0.1708 - 0.001199 * x2 + 3.211e-06 * x2.pow(2)) * 0f
                            )
                            y5 = 10.0.pow(
                                (0.3117 - 0.0071 * x2 + 6.345e-05 * x2.pow(2) - 1.443e-07 * x2.pow(3)) + (0.1708 - 0.001199 * x2 + 3.211e-06 * x2.pow(2)) * -1.645
                            )
                        }
                    }


                    // Formula results are in axis units and are converted to pixels on the same
                    // scale as the grid labels.
                    val y95Px = yToPx(y95.toFloat())
                    val y50Px = yToPx(y50.toFloat())
                    val y5Px = yToPx(y5.toFloat())

                    // The first week starts each path; every later week extends it with a segment.
                    if (x == 20) {
                        path95.moveTo(x1, y95Px)
                        path50.moveTo(x1, y50Px)
                        path5.moveTo(x1, y5Px)
                    } else {
                        path95.lineTo(x1, y95Px)
                        path50.lineTo(x1, y50Px)
                        path5.lineTo(x1, y5Px)
                    }
                }
                // Same scheme as the percentile case, with the multipliers 3, 2, 0, −2 and −3
                // giving five curves.
                ResultType.ZScore -> {
                    var upZ3 = 0.0
                    var upZ2 = 0.0
                    var upZ0 = 0.0
                    var belowZ2 = 0.0
                    var belowZ3 = 0.0
                    when(type){
                        Type.UAPI -> {
                        // UA-PI：
                            upZ3 = 10.0.pow(log10(1.6473 - 0.003005 * x2) + (0.08713 - 0.0002936 * x2 + 9.355e-07 * x2.pow(
                                2
                            )) * 3f)
                            upZ2 = 10.0.pow(log10(1.6473 - 0.003005 * x2) + (0.08713 - 0.0002936 * x2 + 9.355e-07 * x2.pow(
                                2
                            )) * 2f)
                            upZ0 = 10.0.pow(log10(1.6473 - 0.003005 * x2) + (0.08713 - 0.0002936 * x2 + 9.355e-07 * x2.pow(
                                2
                            )) * 0f)
                            belowZ2 = 10.0.pow(log10(1.6473 - 0.003005 * x2) + (0.08713 - 0.0002936 * x2 + 9.355e-07 * x2.pow(
                                2
                            )) * -2f)
                            belowZ3 = 10.0.pow(log10(1.6473 - 0.003005 * x2) + (0.08713 - 0.0002936 * x2 + 9.355e-07 * x2.pow(
                                2
                            )) * -3f)
                        }
                        Type.MCAPI -> {
                        // MCA PI：
                            upZ3 = 10.0.pow((0.3117 - 0.0071 * x2 + 6.345e-05 * x2.pow(2) - 1.443e-07 * x2.pow(3)) + (0.1708 - 0.001199 * x2 + 3.211e-06 * x2.pow(2)) * 3f)
                            upZ2 = 10.0.pow((0.3117 - 0.0071 * x2 + 6.345e-05 * x2.pow(2) - 1.443e-07 * x2.pow(3)) + (0.1708 - 0.001199 * x2 + 3.211e-06 * x2.pow(2)) * 2f)
                            upZ0 = 10.0.pow((0.3117 - 0.0071 * x2 + 6.345e-05 * x2.pow(2) - 1.443e-07 * x2.pow(3)) + (0.1708 - 0.001199 * x2 + 3.211e-06 * x2.pow(2)) * 0f)
                            belowZ2 = 10.0.pow((0.3117 - 0.0071 * x2 + 6.345e-05 * x2.pow(2) - 1.443e-07 * x2.pow(3)) + (0.1708 - 0.001199 * x2 + 3.211e-06 * x2.pow(2)) * -2f)
                            belowZ3 = 10.0.pow((0.3117 - 0.0071 * x2 + 6.345e-05 * x2.pow(2) - 1.443e-07 * x2.pow(3)) + (0.1708 - 0.001199 * x2 + 3.211e-06 * x2.pow(2)) * -3f)
                        }
                    }

                    val upZ3Px = yToPx(upZ3.toFloat())
                    val upZ2Px = yToPx(upZ2.toFloat())
                    val upZ0Px = yToPx(upZ0.toFloat())
                    val belowZ2Px= yToPx(belowZ2.toFloat())
                    val belowZ3Px = yToPx(belowZ3.toFloat())
                    // The first week starts each of the five paths, and every later week extends
                    // it with a segment.
                    if (x == 20) {
                        pathZ3.moveTo(x1, upZ3Px)
                        pathZ2.moveTo(x1, upZ2Px)
                        pathZ0.moveTo(x1, upZ0Px)
                        pathZNT2.moveTo(x1, belowZ2Px)
                        pathZNT3.moveTo(x1, belowZ3Px)
                    } else {
                        pathZ3.lineTo(x1, upZ3Px)
                        pathZ2.lineTo(x1, upZ2Px)
                        pathZ0.lineTo(x1, upZ0Px)
                        pathZNT2.lineTo(x1, belowZ2Px)
                        pathZNT3.lineTo(x1, belowZ3Px)
                    }
                }
            }
        }

        // Only the paths built in this frame's resultType branch are drawn; the others were reset
        // and stay empty.
        when(resultType) {
            ResultType.Percentile -> {
                // brokenLinePaint is shared and keeps the last dash effect from a z-score draw, so
                // it is cleared here to keep the percentile lines solid.
                brokenLinePaint.pathEffect = null
                brokenLinePaint.strokeJoin = Paint.Join.ROUND
                brokenLinePaint.color = Color.parseColor("#5185F6")//95%
                canvas.drawPath(path95, brokenLinePaint)
                brokenLinePaint.color = Color.parseColor("#06D6CD")//50%
                canvas.drawPath(path50, brokenLinePaint)
                brokenLinePaint.color = Color.parseColor("#FF81C4")//5%
                canvas.drawPath(path5, brokenLinePaint)
            }
            ResultType.ZScore -> {
                brokenLinePaint.strokeJoin = Paint.Join.ROUND
                brokenLinePaint.color = Color.parseColor("#5185F6")//Z-3
                // Each z-score curve sets colour and dash effect before drawing, because the
                // shared paint carries over whatever was last set.
                brokenLinePaint.pathEffect = dashPathEffectZNT3
                canvas.drawPath(pathZNT3, brokenLinePaint)

                brokenLinePaint.color = Color.parseColor("#A994FE")//Z-2
                brokenLinePaint.pathEffect = dashPathEffectZNT2
                canvas.drawPath(pathZNT2, brokenLinePaint)

                brokenLinePaint.color = Color.parseColor("#FE8AC5")//Z+0
                brokenLinePaint.pathEffect = null
                canvas.drawPath(pathZ0, brokenLinePaint)

                brokenLinePaint.color = Color.parseColor("#FFA76C")//Z+2
                brokenLinePaint.pathEffect = dashPathEffectZ2
                canvas.drawPath(pathZ2, brokenLinePaint)

                brokenLinePaint.color = Color.parseColor("#FF7A96")//Z+3
                brokenLinePaint.pathEffect = dashPathEffectZ3
                canvas.drawPath(pathZ3, brokenLinePaint)
            }
        }

        (dataList ?: return).forEach {
            // Points are drawn last so they sit above the curves, using a fixed radius of 12
            // pixels and the same week axis as the grid.
            canvas.drawCircle(xToPx(it.xValue),yToPx(it.yValue),12f,pointPaint)
        }
    }

    /**
     * Width is taken from the screen width rather than from the measure specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = ScreenUtils.getScreenWidth(context)
        // Grid rows plus bottom margin: with five yList entries this is 4 × yUnitPx +
        // bottomMargin, and 10dp more is added for the top inset.
        val height = (yList.size-1) * yUnitPx + bottomMargin
        setMeasuredDimension(width, height + 10.dp)
    }

    /**
     * Must run before onDraw produces anything meaningful, because it fills the rectangles and the
     * text paths that drawing reads.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero dimension would give degenerate rectangles and a column width of 0 or less, so
        // layout waits for a real size.
        if (w == 0 || h == 0) return
        // The grid starts leftMargin from the left and 10dp from the top, and ends bottomMargin
        // above the bottom edge.
        cellRectF.set(leftMargin.toFloat(), DensityUtil.dp2px(10f), w.toFloat(), (h - bottomMargin).toFloat())
        leftRectF.set(0f,0f,leftMargin.toFloat(), cellRectF.bottom + DensityUtil.dp2px(10f))
        bottomRectF.set(cellRectF.left, cellRectF.bottom, w.toFloat(), h.toFloat())
        // Rebuilt on each size change so the title follows the new grid height.
        textPathY.reset()
        textPathY.moveTo(DensityUtil.dp2px(15f), cellRectF.bottom)
        textPathY.lineTo(DensityUtil.dp2px(15f), cellRectF.top)
        textPathX.reset()
        // bottomMargin / 6 is integer division, placing the title near the lower edge, below the
        // tick labels.
        textPathX.moveTo(0f, h.toFloat() - bottomMargin / 6)
        textPathX.lineTo(w.toFloat(), h.toFloat() - bottomMargin / 6)

        // Spreads the 11 gaps between the 12 xList columns across the grid width minus 10dp,
        // truncated to whole pixels.
        xUnitPx = ((cellRectF.width() - DensityUtil.dp2px(10f)) / (xList.size - 1)).toInt()//调整x轴单元格距离
    }

    /**
     * Chooses between the two formula sets and the vertical axis title in onDraw.
     */
    enum class Type{
        UAPI,MCAPI,
    }

    /**
     * Chooses whether onDraw builds and draws the percentile curves or the z-score curves.
     */
    enum class ResultType{
        Percentile,ZScore,
    }
}

// dp value converted to whole pixels using the system display metrics
private val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
