/*
 * Draws a line chart with a labelled grid, three reference curves read from the pzt2.json asset,
 * and caller-supplied points drawn as dots. The JSON is parsed once at construction into a map
 * keyed first by type name and then by x value string. Assigning type picks one inner map, sets
 * the y range, rebuilds the y grid values, and then requests layout and a redraw. onMeasure sizes
 * the height from the count of y grid values, and onSizeChanged lays out the plot rectangle, the
 * axis title paths and the x spacing. onDraw maps data to pixels through xToPx and yToPx, which
 * read those rectangles, so it depends on onSizeChanged having run with a non-zero size.
 */
package com.eldatro.riskconsult.widget.brokenline.callosum

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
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
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content.ThreeDimensionalType
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumBrokenBeen
import com.eldatro.riskconsult.widget.brokenline.PointIm

import java.util.HashMap

/**
 * The width always equals the screen width, and the height grows with the number of y grid values
 * for the current type.
 */
class ThreeDimensionalBrokenLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Each point is drawn as a dot at (xValue, yValue) in data units. Assigning a new list redraws
     * the view but does not measure it again.
     */
    var pointList: List<PointIm>? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * yMin, yStep and yMax define the y grid for the current type. yToPx reads yMin and yStep, so
     * they must match the values used to fill yList.
     */
    private var yMin: Float = 0f
    /**
     * With step 2 the x grid runs 18, 20, …, 42, which gives 13 values.
     */
    private var xStep: Float = 2f

    private var yStep: Float = 10F
    private var yStepPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt()
    /**
     * This is only a starting value. onSizeChanged replaces it so that the 13 x values fill the
     * plot width.
     */
    private var xStepPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics).toInt()
    /**
     * This value is overwritten in init from the text metrics of coordinatePaint.
     */
    private var bottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, Resources.getSystem().displayMetrics).toInt()
    private val leftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, Resources.getSystem().displayMetrics).toInt()
    private var yMax: Float = 70F
    private val labelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    /**
     * The lazy initializer runs on first access with the defaults of 0 to 70 in steps of 10,
     * giving 8 values. The type setter then clears and refills this same list.
     */
    private val yList by lazy {
        arrayListOf<Float>().apply {
            for (i in yMin.toInt()..yMax.toInt() step yStep.toInt())
                add(i.toFloat())
        }
    }
    private val xList by lazy {
        arrayListOf<Float>().apply {
            for (i in 18..42 step xStep.toInt())
                add(i.toFloat())
        }
    }
    private val cellRectF by lazy { RectF() }
    private val leftRectF by lazy { RectF() }
    private val bottomRectF by lazy { RectF() }
    private val textPathY by lazy { Path() }
    private val textPathX by lazy { Path() }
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
    private val pointPaint by lazy {
        Paint().apply {
            color = Color.BLUE
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }
    private val brokenLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }
    }
    /**
     * Each path holds one reference curve built from the P95, P50 or P5 field. All three are reset
     * at the start of every onDraw, so points do not pile up across redraws.
     */
    private val path95 by lazy { Path() }
    private val path50 by lazy { Path() }
    private val path5 by lazy { Path() }
    /**
     * This is the y axis title, drawn rotated along textPathY. The type setter replaces it.
     */
    var yUnit = "曲线长度CCL-C (mm)"

    /**
     * The initial value is set without running this setter, so currentData stays null until the
     * first assignment.
     */
    var type: ThreeDimensionalType = ThreeDimensionalType.CCL_C
        set(value) {
            field = value
            // The lookup uses the type's toString() as the key. If the JSON has no such key,
            // currentData becomes null and no curves are drawn.
            currentData = dataByType[value.toString()]
            when (value) {
                ThreeDimensionalType.CCL_C -> {
                    yUnit = "曲线长度CCL-C (mm)"
                    yMin = 0f
                    yMax = 70f
                    yStep = 10f
                    // yList is cleared and refilled in place, and onMeasure derives the height
                    // from its size. The ranges differ per type, so the height is measured again.
                    yList.clear()
                    for (i in yMin.toInt()..yMax.toInt() step yStep.toInt()) {
                        yList.add(i.toFloat())
                    }
                }
                ThreeDimensionalType.CCL_II -> {
                    yUnit = "内-内长度CCL-II (mm)"
                    yMin = 0f
                    yMax = 40f
                    yStep = 5f
                    yList.clear()
                    for (i in yMin.toInt()..yMax.toInt() step yStep.toInt()) {
                        yList.add(i.toFloat())
                    }
                }
                ThreeDimensionalType.CCL_OO -> {
                    yUnit = "外-外长度CCL-OO (mm)"
                    yMin = 0f
                    yMax = 50f
                    yStep = 10f
                    yList.clear()
                    for (i in yMin.toInt()..yMax.toInt() step yStep.toInt()) {
                        yList.add(i.toFloat())
                    }
                }
                ThreeDimensionalType.Rostrum_H -> {
                    yUnit = "嘴部Rostrum-H (mm)"
                    yMin = 0f
                    yMax = 4f
                    yStep = 1f
                    yList.clear()
                    for (i in yMin.toInt()..yMax.toInt() step yStep.toInt()) {
                        yList.add(i.toFloat())
                    }
                }
                // yMin is -1 here, so the grid runs -1 to 6 with 8 values, and yToPx offsets every
                // value by +1 step.
                ThreeDimensionalType.Genu_H -> {
                    yUnit = "膝部Genu-H (mm)"
                    yMin = -1f
                    yMax = 6f
                    yStep = 1f
                    yList.clear()
                    for (i in yMin.toInt()..yMax.toInt() step yStep.toInt()) {
                        yList.add(i.toFloat())
                    }
                }
                ThreeDimensionalType.Body_H -> {
                    yUnit = "体部Body-H (mm)"
                    yMin = 0f
                    yMax = 4f
                    yStep = 1f
                    yList.clear()
                    for (i in yMin.toInt()..yMax.toInt() step yStep.toInt()) {
                        yList.add(i.toFloat())
                    }
                }
                ThreeDimensionalType.Splenium_H -> {
                    yUnit = "压部Splenium-H (mm)"
                    yMin = -1f
                    yMax = 5f
                    yStep = 1f
                    yList.clear()
                    for (i in yMin.toInt()..yMax.toInt() step yStep.toInt()) {
                        yList.add(i.toFloat())
                    }
                }
            }
            // The height depends on yList.size, so a new layout pass is needed. For example,
            // switching from CCL_C (8 values) to Rostrum_H (5 values) shrinks the chart by 3 ×
            // 30dp.
            requestLayout()
            invalidate()
        }
    /**
     * The outer key is the type string and the inner key is an x value string such as those in
     * R.array.callsoum_ga. It is filled once in init and never reloaded.
     */
    private val dataByType: HashMap<String, HashMap<String, CallosumBrokenBeen>>
    private var currentData: HashMap<String, CallosumBrokenBeen>? = null

    init {
        coordinatePaint.measureText("孕周（周）")
        // This reserves room below the plot for three rows of text, each the paint's density field
        // minus its (negative) ascent. The x labels and the x axis title sit in this space.
        bottomPadding = (coordinatePaint.run { density - ascent() } * 3).toInt()
        val json = AssetsUtil.getJsonStr2("pzt2.json")
        val gson = Gson()
        val type = object : TypeToken<HashMap<String, HashMap<String, CallosumBrokenBeen>>>() {}.type
        // Gson builds the nested maps from the asset text using the TypeToken, because generic
        // type arguments are erased at runtime.
        dataByType = gson.fromJson(json, type)
    }

    /**
     * Maps an x value to a pixel, counting steps from the first x grid value. For example, 22 is
     * (22 − 18) / 2 = 2 steps, so it lands at left + 2 × xStepPx.
     */
    fun xToPx(value: Float): Float {
        return (value - xList[0]) / xStep * xStepPx + cellRectF.left
    }

    /**
     * Maps a y value upward from the bottom of the plot. For example, with Genu_H (yMin −1, step
     * 1), the value 2 is 3 steps up, at bottom − 3 × yStepPx.
     */
    fun yToPx(value: Float): Float {
        return cellRectF.bottom - (value - yMin) / yStep * yStepPx
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            path5.reset()
            path50.reset()
            path95.reset()
            coordinatePaint.textAlign = Paint.Align.CENTER
            drawTextOnPath(yUnit, textPathY, 0f, 0f, coordinatePaint)
            drawTextOnPath("孕周（周）", textPathX, 0f, 0f, coordinatePaint)
            // This is the pixel x of the last vertical grid line. The horizontal lines stop there
            // instead of running to the view edge.
            val xListLastPx = xStepPx * (xList.size - 1) + cellRectF.left
            yList.forEach { value ->
                val py = yToPx(value)
                //绘制Y轴刻度线
                drawLine(cellRectF.left, py, xListLastPx, py, cellPaint)
                val valueText = value.toInt().toString()
                coordinatePaint.measureText(valueText)
                // Adding −(ascent + descent) / 2 puts the middle of the glyphs on the grid line.
                // For example, with ascent −11 and descent 3, the baseline is py + 4.
                val textY = coordinatePaint.run { -(ascent() + descent()) } / 2 + py
                // Because the paint is centre-aligned, each y label is centred labelGap to the
                // left of the plot's left edge.
                drawText(valueText, leftRectF.right - labelGap, textY, coordinatePaint)
            }

            xList.forEach { value ->
                val px = xToPx(value)
                //绘制X轴刻度线
                drawLine(px, cellRectF.top, px, cellRectF.bottom, cellPaint)
                coordinatePaint.textAlign = Paint.Align.CENTER
                val textY = coordinatePaint.run {
                    density - ascent()
                }
                val valueText = value.toInt().toString()
                coordinatePaint.measureText(valueText)
                // The baseline goes one text row (density − ascent) below the plot bottom, plus
                // the same centring offset used for the y labels.
                val textY2 = coordinatePaint.run { -(ascent() + descent()) } / 2 + bottomRectF.top + textY
                drawText(valueText, px, textY2, coordinatePaint)
            }
            // Each string in the array is both the x position, parsed as a float, and the key into
            // currentData. Entries with no data are skipped.
            resources.getStringArray(R.array.callsoum_ga).forEachIndexed { index, s ->
                val px = xToPx(s.toFloat())
                currentData?.get(s)?.let {
                    // The curve only starts at the first array entry. The remaining entries join
                    // onto it with straight segments.
                    if (index == 0) {
                        path5.moveTo(px, yToPx(it.P5.toFloat()))
                        path50.moveTo(px, yToPx(it.P50.toFloat()))
                        path95.moveTo(px, yToPx(it.P95.toFloat()))
                    } else {
                        path5.lineTo(px, yToPx(it.P5.toFloat()))
                        path50.lineTo(px, yToPx(it.P50.toFloat()))
                        path95.lineTo(px, yToPx(it.P95.toFloat()))
                    }
                }
            }
            brokenLinePaint.strokeJoin = Paint.Join.ROUND
            brokenLinePaint.color = Color.parseColor("#5185F6")
            // The curves are drawn in the order P95, P50, P5, and each one recolours the shared
            // paint just before drawing.
            drawPath(path95, brokenLinePaint)
            brokenLinePaint.color = Color.parseColor("#06D6CD")
            drawPath(path50, brokenLinePaint)
            brokenLinePaint.color = Color.parseColor("#FF81C4")
            drawPath(path5, brokenLinePaint)

            pointList?.forEach {
                // The radius is 12 raw pixels, not dp, so the dot's size on screen changes with
                // the display density.
                drawCircle(xToPx(it.xValue), yToPx(it.yValue), 12f, pointPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored for both dimensions.
        val width = ScreenUtils.getScreenWidth(context)
        // The plot height is (size − 1) steps, so the top grid line lands exactly on
        // cellRectF.top. For example, CCL_C has 8 values, giving 7 × 30dp plus bottomPadding.
        val height = (yList.size - 1) * yStepPx + bottomPadding
        setMeasuredDimension(width, height + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt())
    }

    @SuppressLint("DrawAllocation")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Layout is skipped for a zero size, which leaves the rectangles and xStepPx unchanged.
        if (w != 0 && h != 0) {
            // The plot starts 10dp from the top, which matches the extra 10dp added in onMeasure.
            // It ends bottomPadding above the bottom edge.
            cellRectF.set(
                leftPadding.toFloat(),
                DensityUtil.dp2px(10f).toFloat(),
                w.toFloat(),
                (h - bottomPadding).toFloat()
            )
            leftRectF.set(
                0f, 0f, leftPadding.toFloat(), cellRectF.bottom + DensityUtil.dp2px(10f).toFloat()
            )
            bottomRectF.set(
                cellRectF.left,
                cellRectF.bottom,
                w.toFloat(),
                h.toFloat()
            )
            // The path runs from the bottom to the top at x = 15dp, so the y title reads upward
            // and drawTextOnPath centres it along the plot height.
            textPathY.reset()
            textPathY.moveTo(DensityUtil.dp2px(15f).toFloat(), cellRectF.bottom)
            textPathY.lineTo(DensityUtil.dp2px(15f).toFloat(), cellRectF.top)
            textPathX.reset()
            // The x title baseline sits bottomPadding / 6 above the bottom edge. Integer division
            // drops any fraction.
            textPathX.moveTo(0f, h.toFloat() - bottomPadding / 6)
            textPathX.lineTo(w.toFloat(), h.toFloat() - bottomPadding / 6)
            // The 13 x values are spread over the plot width minus 10dp, so the last vertical line
            // stays 10dp inside the right edge.
            xStepPx = ((cellRectF.width() - DensityUtil.dp2px(10f).toFloat()) / (xList.size - 1)).toInt()
        }
    }
}
