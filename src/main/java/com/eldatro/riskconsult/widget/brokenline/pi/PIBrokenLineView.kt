/*
 * Draws a fixed reference chart: a grid with axis labels, reference curves computed from built-in
 * formulas for the chosen type, and the caller's points as filled circles. Assigning piType or
 * viceType runs resetAxes, which sets the axis ranges, fills xList and yList, recomputes the
 * horizontal spacing and asks for a new layout. onMeasure derives the height from the y range,
 * onSizeChanged then fixes the grid, gutter and title rectangles, and onDraw maps every value
 * through xToPixel and yToPixel into those rectangles. Paints and paths are shared fields that are
 * changed or rebuilt on every frame.
 */
package com.eldatro.riskconsult.widget.brokenline.pi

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
 * The JvmOverloads constructor lets the view be inflated from XML with or without a style
 * attribute, or created in code with only a Context.
 */
class PIBrokenLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Assigning a list only invalidates, with no relayout. A null list draws no points. Points are
     * mapped with the current axes and are not clamped, so values outside the axis range are drawn
     * outside the grid.
     */
    var pointList: List<PointIm>? = null
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Only 1, 2 and 3 have axis settings and curve formulas. Any other value leaves the previous
     * ranges in place and draws no curves. Every assignment reruns resetAxes, even when the value
     * is unchanged.
     */
    var piType = 1
        set(value) {
            field = value
            resetAxes()//重置坐标轴
        }
    /**
     * A value of 1 draws the three percentile lines. Any other value draws the five sigma lines.
     * The axes do not depend on this value, so resetAxes is called here only for its relayout and
     * redraw.
     */
    var viceType = 1
        set(value) {
            field = value
            resetAxes()//重置坐标轴
        }

    /**
     * These axis values are public and are read by xToPixel, yToPixel and onMeasure, but resetAxes
     * overwrites them on every type change. Until a type is assigned, these starting values apply
     * while xList and yList are still empty, so no grid lines or labels appear.
     */
    var yStep = 0.2f//单位
    var xStep = 5f//单位
    /**
     * maxY is read only by onMeasure to size the height. The drawing code does not clip to it.
     */
    var maxY = 1.6f//y轴 最大值
    var minY = 0.4f//y轴 最小值
    var minX = 35f//x轴 最小值

    /**
     * Fixed height of one yStep, 30dp. onMeasure multiplies it by the number of y steps, so the
     * yList ticks fill the grid height exactly.
     */
    var yPixelsPerStep : Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt()
        private set(value) {
            field = value
        }
    /**
     * Width of one xList gap, which is one xStep. It starts at 40dp and is replaced by
     * updateXPixelsPerStep once the grid has a width and xList has at least two ticks.
     */
    var xPixelsPerStep : Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics).toInt()
        private set(value) {
            field = value
        }
    val leftPadding =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, Resources.getSystem().displayMetrics).toInt()//左侧 留出空间 展示y轴坐标
    val bottomPadding =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()//底部 留出空间 展示x轴坐标

    /**
     * Tick values for the horizontal grid lines and the left labels. Each value is printed with
     * Float.toString, so 1.0f shows as "1.0".
     */
    private val yList : MutableList<Float> by lazy { mutableListOf<Float>() }
    /**
     * Integer tick values that run from minX up to a per-type bound in steps of xStep. They drive
     * the vertical grid lines, the bottom labels and the horizontal spacing.
     */
    private val xList : MutableList<Int> by lazy { mutableListOf<Int>() }

    /**
     * Percentile paths for the upper, middle and lower lines. They are fields reused across frames
     * and are reset at the start of each onDraw.
     */
    private val path95 : Path by lazy { Path() }
    private val path50 : Path by lazy { Path() }
    private val path5 : Path by lazy { Path() }

    /**
     * Paths for the +3, +2, 0, −2 and −3 sigma lines, reused and reset on every frame like the
     * percentile paths.
     */
    private val pathZ3 : Path by lazy { Path() }
    private val pathZ2 : Path by lazy { Path() }
    private val pathZ0 : Path by lazy { Path() }
    private val pathZNT2 : Path by lazy { Path() }
    private val pathZNT3 : Path by lazy { Path() }

    /**
     * Each effect alternates one dash length with one gap length, both taken from dp2px, with
     * phase 0. This gives each non-centre sigma line its own dash pattern. The centre line is
     * drawn solid.
     */
    private val dashPathEffectZNT3 : DashPathEffect by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(3f), DensityUtil.dp2px(1f)),0f) }
    private val dashPathEffectZNT2 : DashPathEffect by lazy {
        DashPathEffect(floatArrayOf(DensityUtil.dp2px(4.4f), DensityUtil.dp2px(1.45f)),0f)
    }
    private val dashPathEffectZ2 : DashPathEffect by lazy {
        DashPathEffect(floatArrayOf(DensityUtil.dp2px(6.8f), DensityUtil.dp2px(2.3f)),0f)
    }
    private val dashPathEffectZ3 : DashPathEffect by lazy {
        DashPathEffect(floatArrayOf(DensityUtil.dp2px(2f), DensityUtil.dp2px(0.6f)),0f)
    }

    /**
     * Grid-line paint with a 3px stroke. No anti-aliasing is set on it.
     */
    private val cellPaint : Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#F1F1F6")
            strokeWidth = 3f
        }
    }

    /**
     * Shared by the bottom labels, the left labels and the "DV PI" title. Its textAlign is
     * switched during a frame, so each use sets the alignment first.
     */
    private val coordinatePaint : TextPaint by lazy {
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12f)// 设置文字大小
            textAlign = Paint.Align.CENTER// 设置文字对齐方式
        }
    }
    /**
     * Fill paint for the caller's points.
     */
    private val pointPaint: Paint by lazy {
        Paint().apply {
            color = Color.BLUE // 设置点的颜色
            isAntiAlias = true // 设置抗锯齿
            style = Paint.Style.FILL // 设置填充样式
        }
    }
    /**
     * One paint for all curves. Color, pathEffect and strokeJoin are reassigned before each
     * drawPath. A new curve has to set all three, or it inherits the style of whatever curve was
     * drawn last, possibly on the previous frame.
     */
    private val brokenLinePaint : Paint by lazy {
        Paint().apply {
            isAntiAlias = true // 设置抗锯齿
            strokeWidth = 3f
            style = Paint.Style.STROKE // 设置样式为描边
        }
    }

    /**
     * Grid area, set in onSizeChanged. Before the first layout it is empty, so both mappings
     * measure from 0.
     */
    private val cellRectF : RectF by lazy {
        RectF()
    }

    /**
     * Left gutter for the y labels. Only its right edge is read, to place those labels.
     */
    private val leftRectF : RectF by lazy {
        RectF()
    }

    /**
     * Strip under the grid. The bottom labels are centred vertically in it.
     */
    private val bottomRectF : RectF by lazy {
        RectF()
    }

    /**
     * Vertical line at 15dp from the left that carries the rotated title. It is rebuilt on each
     * size change.
     */
    private val textPath  : Path by lazy {
        Path()
    }

    /**
     * Each xStep of data moves xPixelsPerStep pixels right of the grid's left edge. For type 1
     * (minX 35, xStep 10), x = 55 maps to left + 2 × xPixelsPerStep.
     */
    fun xToPixel(x: Float): Float {
        return cellRectF.left  + ((x - minX) / xStep) * xPixelsPerStep
    }

    /**
     * Pixel y grows downward, so the value is subtracted from the grid bottom. For type 1 (minY
     * 0.4, yStep 0.2, 30dp per step), y = 1.0 is three steps up, at bottom − 90dp.
     */
    fun yToPixel(y: Float) : Float {
        return cellRectF.bottom - ((y - minY) / yStep) * yPixelsPerStep
    }

    /**
     * Resets the ranges and tick lists for piType. It then recomputes the spacing and relayouts,
     * because the height depends on the y range and the spacing depends on the tick count.
     */
    fun resetAxes(){
        when(piType){
            1 -> {
                maxY = 1.6f
                minY = 0.4f
                minX = 35f
                yStep = 0.2f
                xStep = 10f
                xList.clear()
                // Type 1 ticks are 35, 45, 55, 65, 75, 85 and 95, which is seven ticks and six
                // gaps.
                for (i in (minX.toInt() .. 95 step xStep.toInt())){
                    xList.add(i)
                }
                // These values run from minY to maxY one yStep apart, so the first and last ticks
                // land on the grid bottom and top.
                yList.apply {
                    clear()
                    add(0.4f)
                    add(0.6f)
                    add(0.8f)
                    add(1.0f)
                    add(1.2f)
                    add(1.4f)
                    add(1.6f)
                }
            }
            2 -> {
                maxY = 1.7f
                minY = 0.1f
                minX = 13f
                yStep = 0.2f
                xStep = 1f
                xList.clear()
                // Type 2 ticks are 13 through 18, which is six ticks and five gaps.
                for (i in (minX.toInt() .. 18 step xStep.toInt())){
                    xList.add(i)
                }
                yList.apply {
                    clear()
                    add(0.1f)
                    add(0.3f)
                    add(0.5f)
                    add(0.7f)
                    add(0.9f)
                    add(1.1f)
                    add(1.3f)
                    add(1.5f)
                    add(1.7f)
                }
            }
            3 -> {
                maxY = 1.3f
                minY = 0.1f
                minX = 18f
                yStep = 0.2f
                xStep = 4f
                xList.clear()
                // Type 3 ticks are 18, 22, 26, 30, 34 and 38, which is six ticks and five gaps.
                for (i in (minX.toInt() .. 38 step xStep.toInt())){
                    xList.add(i)
                }
                yList.apply {
                    clear()
                    add(0.1f)
                    add(0.3f)
                    add(0.5f)
                    add(0.7f)
                    add(0.9f)
                    add(1.1f)
                    add(1.3f)
                }
            }
        }
        // This must run after xList is refilled, because the spacing divides the grid width by the
        // new tick count.
        updateXPixelsPerStep()
        // The view height comes from maxY, minY and yStep in onMeasure, so a type change has to
        // trigger a new measure and size pass.
        requestLayout()
        invalidate()
    }

    /**
     * Draws, from bottom layer to top: title, grid lines, curves, x labels, y labels, then the
     * points.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return

        // The y-label loop at the end of the previous frame leaves the paint right-aligned, so the
        // alignment is reset here.
        coordinatePaint.textAlign = Paint.Align.CENTER
        // Because textPath runs from the grid bottom upward, the title is drawn rotated and reads
        // bottom to top.
        canvas?.drawTextOnPath("DV PI", textPath, 0F, 0F, coordinatePaint)

        // Horizontal lines stop at the last x tick rather than at the grid's right edge. That tick
        // sits about 10dp inside the edge once updateXPixelsPerStep has run.
        val endx = cellRectF.left +xPixelsPerStep * (xList.size - 1)
        for (i in yList) {
            val pixel = yToPixel(i)
            canvas?.drawLine(
                cellRectF.left,
                pixel,
                endx,
                pixel,
                cellPaint)
        }
        for (i in xList){
            //vertical line
            val pixel = xToPixel(i.toFloat())
            canvas?.drawLine(
                pixel,
                cellRectF.top,
                pixel,
                cellRectF.bottom,
                cellPaint
            )
        }

        // The paths are reused fields. Without these resets, each frame would append new segments
        // to the previous frame's shapes.
        path5.reset()
        path50.reset()
        path95.reset()

        pathZNT3.reset()
        pathZNT2.reset()
        pathZ0.reset()
        pathZ2.reset()
        pathZ3.reset()

        when(piType){
            1 -> {
                // Type 1 and type 2 join segments with sharp corners, while type 3 rounds them.
                brokenLinePaint.strokeJoin = Paint.Join.MITER

                if (viceType == 1) {
                    // There is one sample per x unit from 38 to 88, which gives 51 points. gn and
                    // sd are computed in Double and converted to Float only when mapped.
                    for ((index,id) in (38 .. 88).withIndex()) {
                        val pixel = xToPixel(id.toFloat())

                        // At id 38, gn = −0.0532 + 1.1279 = 1.0747 and sd = 0.0152 + 0.1233 =
                        // 0.1385.
                        val gn = -0.0014 * id + 1.1279
                        val sd = 0.0004 * id + 0.1233

                        // The upper and lower lines sit 1.645 × sd above and below gn. The middle
                        // line reduces to gn. At id 38 the upper line is 1.0747 + 0.2278 ≈ 1.3025.
                        val y95 = yToPixel(((sd * 1.645) + gn).toFloat())
                        val y50 = yToPixel(((sd * (0 / sd)) + gn).toFloat())
                        val y5 = yToPixel((-(sd * 1.645) + gn).toFloat())

                        // The first sample starts each path. Later samples add straight segments.
                        if (index == 0) {
                            path95.moveTo(pixel, y95)
                            path50.moveTo(pixel, y50)
                            path5.moveTo(
                                pixel,
                                y5
                            )
                        } else {
                            path95.lineTo(pixel, y95)
                            path50.lineTo(
                                pixel,
                                y50
                            )
                            path5.lineTo(pixel, y5)
                        }
                    }

                    // A sigma frame may have left a dash effect on the shared paint, so it is
                    // cleared before the solid percentile lines.
                    brokenLinePaint.pathEffect = null

                    brokenLinePaint.color = Color.parseColor("#5185F6")
                    canvas?.drawPath(path95, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#06D6CD")
                    canvas?.drawPath(path50, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FF81C4")
                    canvas?.drawPath(path5, brokenLinePaint)
                } else {
                    // Same sampling as the percentile branch. Each line here is gn plus a whole
                    // multiple of sd. At id 38 the +2 line is 1.0747 + 0.277 = 1.3517.
                    for ((index,id) in (38 .. 88).withIndex()) {
                        val pixel = xToPixel(id.toFloat())

                        val gn = -0.0014 * id + 1.1279
                        val sd = 0.0004 * id + 0.1233

                        val posZ3 = yToPixel(((3 * sd) + gn).toFloat()) //+3σ
                        val posZ2 = yToPixel(((2 * sd) + gn).toFloat()) //+2σ
                        // Like y50, this reduces to gn, so the centre line matches the middle
                        // percentile line.
                        val posZ0 = yToPixel(((0 / sd) + gn).toFloat()) //0
                        val NPosZ2 = yToPixel(((-2 * sd) + gn).toFloat()) // -2σ
                        val NPosZ3 = yToPixel(((-3 * sd) + gn).toFloat()) // -3σ

                        if (index == 0) {
                            pathZ3.moveTo(
                                pixel,
                                posZ3
                            )
                            pathZ2.moveTo(
                                pixel,
                                posZ2
                            )
                            pathZ0.moveTo(
                                pixel,
                                posZ0
                            )
                            pathZNT2.moveTo(
                                pixel,
                                NPosZ2
                            )
                            pathZNT3.moveTo(
                                pixel,
                                NPosZ3
                            )
                        } else {
                            pathZ3.lineTo(
                                pixel,
                                posZ3
                            )
                            pathZ2.lineTo(
                                pixel,
                                posZ2
                            )
                            pathZ0.lineTo(
                                pixel,
                                posZ0
                            )
                            pathZNT2.lineTo(
                                pixel,
                                NPosZ2
                            )
                            pathZNT3.lineTo(
                                pixel,
                                NPosZ3
                            )
                        }
                    }

                    // Each sigma line gets its own color and dash pattern, and the centre line is
                    // solid. Each call sets pathEffect, so ordering does not leak styles between
                    // these five lines.
                    brokenLinePaint.color = Color.parseColor("#5185F6")
                    brokenLinePaint.pathEffect = dashPathEffectZNT3
                    canvas?.drawPath(pathZNT3, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#A994FE")
                    brokenLinePaint.pathEffect = dashPathEffectZNT2
                    canvas?.drawPath(pathZNT2, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FE8AC5")
                    brokenLinePaint.pathEffect = null
                    canvas?.drawPath(pathZ0, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FFA76C")
                    brokenLinePaint.pathEffect = dashPathEffectZ2
                    canvas?.drawPath(pathZ2, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FF7A96")
                    brokenLinePaint.pathEffect = dashPathEffectZ3
                    canvas?.drawPath(pathZ3, brokenLinePaint)
                }
            }
            2 -> {
                brokenLinePaint.strokeJoin = Paint.Join.MITER

                if (viceType == 1) {
                    // Type 2 has only four samples, 14 to 17. sd is constant, so the bands keep
                    // the same width along the line.
                    for ((index,id) in (14 .. 17).withIndex()) {
                        val pixel = xToPixel(id.toFloat())

                        // At id 14, gn = −0.4592 + 1.4004 = 0.9412, so the upper percentile line
                        // is 0.9412 + 0.3313 ≈ 1.2725.
                        val gn = -0.0328 * id + 1.4004
                        val sd = 0.2014

                        val y95 = yToPixel(((sd * 1.645) + gn).toFloat())
                        val y50 = yToPixel(((sd * (0 / sd)) + gn).toFloat())
                        val y5 = yToPixel((-(sd * 1.645) + gn).toFloat())

                        if (index == 0) {
                            path95.moveTo(pixel, y95)
                            path50.moveTo(pixel, y50)
                            path5.moveTo(
                                pixel,
                                y5
                            )
                        } else {
                            path95.lineTo(pixel, y95)
                            path50.lineTo(
                                pixel,
                                y50
                            )
                            path5.lineTo(pixel, y5)
                        }
                    }

                    brokenLinePaint.pathEffect = null

                    brokenLinePaint.color = Color.parseColor("#5185F6")
                    canvas?.drawPath(path95, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#06D6CD")
                    canvas?.drawPath(path50, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FF81C4")
                    canvas?.drawPath(path5, brokenLinePaint)
                } else {
                    for ((index,id) in (14 .. 17).withIndex()) {
                        val pixel = xToPixel(id.toFloat())

                        val gn = -0.0328 * id + 1.4004
                        val sd = 0.2014

                        val y95 = yToPixel(((sd * 1.645) + gn).toFloat())
                        val y50 = yToPixel(((sd * (0 / sd)) + gn).toFloat())
                        val y5 = yToPixel((-(sd * 1.645) + gn).toFloat())

                        if (index == 0) {
                            path95.moveTo(pixel, y95)
                            path50.moveTo(pixel, y50)
                            path5.moveTo(pixel, y5)
                        } else {
                            path95.lineTo(pixel, y95)
                            path50.lineTo(pixel, y50)
                            path5.lineTo(pixel, y5)
                        }

                        // With sd fixed at 0.2014, the ±3 lines sit a constant 0.6042 from gn at
                        // every sample.
                        val posZ3 = yToPixel(((3 * sd) + gn).toFloat()) //+3σ
                        val posZ2 = yToPixel(((2 * sd) + gn).toFloat()) //+2σ
                        val posZ0 = yToPixel(((0 / sd) + gn).toFloat()) //0
                        val NPosZ2 = yToPixel(((-2 * sd) + gn).toFloat()) // -2σ
                        val NPosZ3 = yToPixel(((-3 * sd) + gn).toFloat()) // -3σ

                        if (index == 0) {
                            pathZ3.moveTo(
                                pixel,
                                posZ3
                            )
                            pathZ2.moveTo(
                                pixel,
                                posZ2
                            )
                            pathZ0.moveTo(
                                pixel,
                                posZ0
                            )
                            pathZNT2.moveTo(
                                pixel,
                                NPosZ2
                            )
                            pathZNT3.moveTo(
                                pixel,
                                NPosZ3
                            )
                        } else {
                            pathZ3.lineTo(
                                pixel,
                                posZ3
                            )
                            pathZ2.lineTo(
                                pixel,
                                posZ2
                            )
                            pathZ0.lineTo(
                                pixel,
                                posZ0
                            )
                            pathZNT2.lineTo(
                                pixel,
                                NPosZ2
                            )
                            pathZNT3.lineTo(
                                pixel,
                                NPosZ3
                            )
                        }
                    }

                    brokenLinePaint.color = Color.parseColor("#5185F6")
                    brokenLinePaint.pathEffect = dashPathEffectZNT3
                    canvas?.drawPath(pathZNT3, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#A994FE")
                    brokenLinePaint.pathEffect = dashPathEffectZNT2
                    canvas?.drawPath(pathZNT2, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FE8AC5")
                    brokenLinePaint.pathEffect = null
                    canvas?.drawPath(pathZ0, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FFA76C")
                    brokenLinePaint.pathEffect = dashPathEffectZ2
                    canvas?.drawPath(pathZ2, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FF7A96")
                    brokenLinePaint.pathEffect = dashPathEffectZ3
                    canvas?.drawPath(pathZ3, brokenLinePaint)
                }
            }
            3 -> {
                // Type 3 joins segments with rounded corners.
                brokenLinePaint.strokeJoin = Paint.Join.ROUND

                if (viceType == 1) {
                    // There are 21 samples, from 18 to 38. The ±1.645 × sd lines follow gn in the
                    // same way as in the other types.
                    for ((index,id) in (18 .. 38).withIndex()) {
                        val pixel = xToPixel(id.toFloat())

                        // gn is quadratic here. At id 18 it is 0.0648 − 0.342 + 1.0847 = 0.8075,
                        // and sd is 0.009 + 0.0912 = 0.1002.
                        val gn = 0.0002*id*id - 0.019*id + 1.0847
                        val sd = 0.0005*id + 0.0912

                        val y95 = yToPixel(((sd * 1.645) + gn).toFloat())
                        val y50 = yToPixel(((sd * (0 / sd)) + gn).toFloat())
                        val y5 = yToPixel((-(sd * 1.645) + gn).toFloat())

                        if (index == 0) {
                            path95.moveTo(pixel, y95)
                            path50.moveTo(pixel, y50)
                            path5.moveTo(
                                pixel,
                                y5
                            )
                        } else {
                            path95.lineTo(pixel, y95)
                            path50.lineTo(
                                pixel,
                                y50
                            )
                            path5.lineTo(pixel, y5)
                        }
                    }

                    brokenLinePaint.pathEffect = null
                    brokenLinePaint.color = Color.parseColor("#5185F6")
                    canvas?.drawPath(path95, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#06D6CD")
                    canvas?.drawPath(path50, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FF81C4")
                    canvas?.drawPath(path5, brokenLinePaint)
                } else {
                    for ((index,id) in (18 .. 38).withIndex()) {
                        val pixel = xToPixel(id.toFloat())

                        // Same quadratic gn and linear sd as the percentile branch of type 3, so
                        // the sigma lines share its centre.
                        val gn = 0.0002*id*id - 0.019*id + 1.0847
                        val sd = 0.0005*id + 0.0912

                        val y95 = yToPixel(((sd * 1.645) + gn).toFloat())
                        val y50 = yToPixel(((sd * (0 / sd)) + gn).toFloat())
                        val y5 = yToPixel((-(sd * 1.645) + gn).toFloat())

                        if (index == 0) {
                            path95.moveTo(pixel, y95)
                            path50.moveTo(pixel, y50)
                            path5.moveTo(
                                pixel,
                                y5
                            )
                        } else {
                            path95.lineTo(pixel, y95)
                            path50.lineTo(
                                pixel,
                                y50
                            )
                            path5.lineTo(
                                pixel,
                                y5
                            )
                        }

                        val posZ3 = yToPixel(((3 * sd) + gn).toFloat()) //+3σ
                        val posZ2 = yToPixel(((2 * sd) + gn).toFloat()) //+2σ
                        val posZ0 = yToPixel(((0 / sd) + gn).toFloat()) //0
                        val NPosZ2 = yToPixel(((-2 * sd) + gn).toFloat()) // -2σ
                        val NPosZ3 = yToPixel(((-3 * sd) + gn).toFloat()) // -3σ

                        if (index == 0) {
                            pathZ3.moveTo(
                                pixel,
                                posZ3
                            )
                            pathZ2.moveTo(
                                pixel,
                                posZ2
                            )
                            pathZ0.moveTo(
                                pixel,
                                posZ0
                            )
                            pathZNT2.moveTo(
                                pixel,
                                NPosZ2
                            )
                            pathZNT3.moveTo(
                                pixel,
                                NPosZ3
                            )
                        } else {
                            pathZ3.lineTo(
                                pixel,
                                posZ3
                            )
                            pathZ2.lineTo(
                                pixel,
                                posZ2
                            )
                            pathZ0.lineTo(
                                pixel,
                                posZ0
                            )
                            pathZNT2.lineTo(
                                pixel,
                                NPosZ2
                            )
                            pathZNT3.lineTo(
                                pixel,
                                NPosZ3
                            )
                        }
                    }

                    brokenLinePaint.color = Color.parseColor("#5185F6")
                    brokenLinePaint.pathEffect = dashPathEffectZNT3
                    canvas?.drawPath(pathZNT3, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#A994FE")
                    brokenLinePaint.pathEffect = dashPathEffectZNT2
                    canvas?.drawPath(pathZNT2, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FE8AC5")
                    brokenLinePaint.pathEffect = null
                    canvas?.drawPath(pathZ0, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FFA76C")
                    brokenLinePaint.pathEffect = dashPathEffectZ2
                    canvas?.drawPath(pathZ2, brokenLinePaint)
                    brokenLinePaint.color = Color.parseColor("#FF7A96")
                    brokenLinePaint.pathEffect = dashPathEffectZ3
                    canvas?.drawPath(pathZ3, brokenLinePaint)
                }
            }
        }

        // Each bottom label is centred on its vertical grid line and on the strip below the grid.
        for (i in xList){
            val pixel = xToPixel(i.toFloat())
            coordinatePaint.textAlign = Paint.Align.CENTER

            val fontMetrics = coordinatePaint.ascent()
            // half of the ascent/descent difference centres the baseline vertically
            val verticalOffset = (Math.abs(fontMetrics) - coordinatePaint.descent()) / 2

            canvas?.drawText(
                i.toString(),
                pixel,
                bottomRectF.centerY() +verticalOffset,
                coordinatePaint)
        }

        // The right edge of the y labels sits 10dp left of the gutter's edge, which is 35dp from
        // the view's left.
        val labelRightX = leftRectF.right - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
        // This right alignment stays on the shared paint after the frame ends. That is why onDraw
        // resets it at the start.
        coordinatePaint.textAlign = Paint.Align.RIGHT

        for (i in yList){
            // Each label is offset by the same half ascent-minus-descent amount as the bottom
            // labels, so it centres on its grid line.
            val pixel = yToPixel(i)
            val fontMetrics = coordinatePaint.ascent()
            val verticalOffset = (Math.abs(fontMetrics) - coordinatePaint.descent()) / 2

            canvas?.drawText(
                i.toString(),
                labelRightX,
                pixel +verticalOffset,
                coordinatePaint)
        }

        // Points are drawn last, so they sit above the curves. The radius is a fixed 12px, not
        // scaled by density.
        pointList?.forEach {
            canvas?.drawCircle(xToPixel(it.xValue.toFloat()),yToPixel(it.yValue.toFloat()),12f,pointPaint)
        }
    }

    /**
     * The measure specs are ignored. The width is always the screen width. For type 1, the height
     * is (1.2 / 0.2) × 30dp + 32dp ≈ 180 + 32 = 212dp before the 10dp added below. Float rounding
     * can make this a pixel short.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int = ScreenUtils.getScreenWidth(context)
        var height: Int = (((maxY-minY)/yStep) *yPixelsPerStep).toInt() + (bottomPadding)
        // The extra 10dp matches the top inset of cellRectF, so the grid height comes out to
        // exactly the y steps times yPixelsPerStep.
        height = height + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
        setMeasuredDimension(width, height)
    }

    /**
     * Zero sizes are skipped, so the rectangles and spacing keep their previous values until the
     * view has a real size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != 0 && h != 0) {
            // The grid starts 10dp from the top and leftPadding from the left, and reaches the
            // right edge. bottomPadding is left below it for the x labels.
            cellRectF.set(leftPadding.toFloat(),DensityUtil.dp2px(10f),w.toFloat(),(h-bottomPadding).toFloat())
            // The gutter extends 10dp below the grid bottom.
            leftRectF.set(0f, 0f,leftPadding.toFloat(),cellRectF.bottom+ DensityUtil.dp2px(10f))

            // This strip spans from the grid bottom to the view bottom and under the grid's width.
            // Its centre is the baseline reference for the x labels.
            bottomRectF.set(
                cellRectF.left,
                cellRectF.bottom,
                w.toFloat(),
                h.toFloat(),
            )

            // The path runs upward from the grid bottom to the grid top at 15dp from the left.
            textPath.reset()
            textPath.moveTo(DensityUtil.dp2px(15f),cellRectF.bottom)
            textPath.lineTo(DensityUtil.dp2px(15f),cellRectF.top)

            // Spreads the xList intervals over the grid width less 10dp, so the last tick lands
            // 10dp short of the right edge. This runs on a size change and after resetAxes, and
            // needs at least two xList entries for a finite spacing. Type 1 has seven ticks, so
            // the width is split into six parts.
            updateXPixelsPerStep()
        }
    }

    /**
     * Both guards are needed. Before layout the width is 0, and with fewer than two ticks the
     * division would have no gap to divide by. In either case the previous spacing is kept. For
     * example, on a 360dp screen the grid is 315dp wide, and type 1 gets (315 − 10) / 6 ≈ 50.8dp
     * per gap, truncated to whole pixels.
     */
    private fun updateXPixelsPerStep() {
        if (cellRectF.width() > 0f && xList.size > 1) {
            xPixelsPerStep = ((cellRectF.width() - DensityUtil.dp2px(10f)) / (xList.size - 1)).toInt()
        }
    }

}
