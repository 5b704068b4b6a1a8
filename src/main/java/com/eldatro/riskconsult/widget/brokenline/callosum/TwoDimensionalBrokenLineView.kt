/*
 * Draws a chart of length in mm against gestational week, as the axis titles say. It has a grid
 * with tick labels and axis titles, three curves from the P5, P50 and P95 fields read once from
 * the "pzt1.json" asset, and the caller's points on top. onMeasure fixes the height from the Y
 * tick count. onSizeChanged then lays out the grid rectangle, the title paths and the horizontal
 * step. onDraw maps every value through xToPixel and yToPixel, which depend on that layout.
 */
package com.eldatro.riskconsult.widget.brokenline.callosum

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
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumBrokenBeen
import com.eldatro.riskconsult.widget.brokenline.PointIm

//胼胝体
class TwoDimensionalBrokenLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Setting a new list redraws at once. Each point is drawn as a 12 px circle at its xValue and
     * yValue in chart units, and null draws no points.
     */
    var pointList: List<PointIm>? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Axis units per grid cell are 10 vertically and 2 weeks horizontally, and xToPixel and
     * yToPixel divide by these.
     */
    private var yStep = 10f
    private var xStep = 2f

    private var yPixelStep =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt()
    /**
     * This is only a starting width for one X cell, because onSizeChanged overwrites it to fit the
     * available width.
     */
    private var xPixelStep =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics).toInt()

    /**
     * init replaces this with three text-line heights, so the 64dp value is never used for layout.
     */
    private var bottomMargin =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, Resources.getSystem().displayMetrics).toInt()
    private val leftMargin =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, Resources.getSystem().displayMetrics).toInt()

    private var yMax = 60f
    private var yMin = 10f

    private val labelOffset =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()

    /**
     * Computed once on first use as 10, 20, ..., 60, which is six ticks, and this count also fixes
     * the view height in onMeasure.
     */
    private val yList by lazy {
        val list = arrayListOf<Float>()
        for (i in yMin.toInt()..yMax.toInt() step yStep.toInt()) {
            list.add(i.toFloat())
        }
        list
    }

    /**
     * Weeks 18 to 38 in steps of 2 give eleven ticks, and xList[0] is the origin used by xToPixel.
     */
    private val xList by lazy {
        val list = arrayListOf<Float>()
        for (i in 18..38 step xStep.toInt()) {
            list.add(i.toFloat())
        }
        list
    }

    private val cellRectF by lazy { RectF() }
    private val leftRectF by lazy { RectF() }
    private val bottomRectF by lazy { RectF() }

    private val textPathY by lazy { Path() } // 根据坐标系绘制X轴Y轴名称的路径
    private val textPathX by lazy { Path() } // 根据坐标系绘制X轴Y轴名称的路径

    private val coordinatePaint by lazy {
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12f)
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
            //消除锯齿
            isAntiAlias = true
            //画笔宽度
            strokeWidth = 3f
            // 空心
            style = Paint.Style.STROKE
        }
    }

    private val path95 by lazy { Path() }
    private val path50 by lazy { Path() }
    private val path5 by lazy { Path() }

    /**
     * Keyed by the week number as a string, such as "19", and looked up for each week in onDraw.
     */
    private val dataMap: HashMap<String, CallosumBrokenBeen>

    init {
        coordinatePaint.measureText("孕周（周）")
        // ascent() is negative, so density - ascent() adds the ascent height to density, and three
        // of those reserve room below the grid for the tick labels and the X title.
        bottomMargin = (coordinatePaint.run { (density - ascent()) * 3 }).toInt()

        val json = AssetsUtil.getJsonStr2("pzt1.json")
        dataMap = Gson().fromJson<HashMap<String, CallosumBrokenBeen>>(
            json,
            object : TypeToken<HashMap<String, CallosumBrokenBeen>>() {}.type
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        // The paths are rebuilt on every draw, and without a reset each frame would append another
        // copy of the curves.
        path95.reset()
        path50.reset()
        path5.reset()

        //画Y轴
        coordinatePaint.textAlign = Paint.Align.CENTER

        canvas.drawTextOnPath(
            "胼胝体长度（mm）",
            textPathY,
            0f,
            0f,
            coordinatePaint
        )

        //画X轴
        canvas.drawTextOnPath(
            "孕周（周）",
            textPathX,
            0f,
            0f,
            coordinatePaint
        )

        //画刻度全的纵轴和横轴
        val lastVXLeft = cellRectF.left + xPixelStep * (xList.size - 1)

        // Each Y tick gets a horizontal grid line from the left edge to the last X tick, plus a
        // label centered 10dp left of the grid.
        yList.forEach {
            val charY = yToPixel(it)
            canvas.drawLine(
                cellRectF.left,
                charY,
                lastVXLeft,
                charY,
                cellPaint
            )
            val tick = it.toInt()
            coordinatePaint.measureText(tick.toString())
            val ascent = coordinatePaint.ascent()
            // Subtracting half of ascent plus descent centers the digits vertically on the grid
            // line.
            canvas.drawText(
                tick.toString(),
                leftRectF.right - labelOffset,
                charY + -(ascent + coordinatePaint.descent()) / 2,
                coordinatePaint
            )
        }

        xList.forEach {
            val charX = xToPixel(it)
            canvas.drawLine(
                charX,
                cellRectF.top,
                charX,
                cellRectF.bottom,
                cellPaint
            )
            coordinatePaint.textAlign = Paint.Align.CENTER
            // This is one text line's height, so the X labels sit a line below the grid's bottom
            // edge.
            val offset = coordinatePaint.density - coordinatePaint.ascent()
            coordinatePaint.measureText(it.toInt().toString())
            val ascent = coordinatePaint.ascent()
            canvas.drawText(
                it.toInt().toString(),
                charX,
                bottomRectF.top + -(ascent + coordinatePaint.descent()) / 2 + offset,
                coordinatePaint
            )
        }

        // index counts every loop week, so only week 19 opens the paths with moveTo and later
        // weeks extend them with lineTo, while weeks missing from the map are skipped.
        var index = 0
        for (i in 19..37) {
            val drawPX = xToPixel(i.toFloat())
            val data = dataMap[i.toString()]
            if (data != null) {
                if (index == 0) {
                    path5.moveTo(drawPX, yToPixel(data.P5.toFloat()))
                    path50.moveTo(drawPX, yToPixel(data.P50.toFloat()))
                    path95.moveTo(drawPX, yToPixel(data.P95.toFloat()))
                } else {
                    path5.lineTo(drawPX, yToPixel(data.P5.toFloat()))
                    path50.lineTo(drawPX, yToPixel(data.P50.toFloat()))
                    path95.lineTo(drawPX, yToPixel(data.P95.toFloat()))
                }
            }
            index++
        }

        //拐点位置
        brokenLinePaint.strokeJoin = Paint.Join.ROUND
        brokenLinePaint.color = Color.parseColor("#5185F6")
        // One paint is reused and its color is set before each drawPath, so the order of these
        // steps pairs each curve with its color.
        canvas.drawPath(path95, brokenLinePaint)

        brokenLinePaint.color = Color.parseColor("#06D6CD")
        canvas.drawPath(path50, brokenLinePaint)

        brokenLinePaint.color = Color.parseColor("#FF81C4")
        canvas.drawPath(path5, brokenLinePaint)

        //绘制点
        pointList?.forEach {
            canvas.drawCircle(xToPixel(it.xValue), yToPixel(it.yValue), 12f, pointPaint)
        }
    }

    /**
     * For example, week 22 gives (22 - 18) / 2 = 2 cells, which places it 2 * xPixelStep right of
     * the grid's left edge.
     */
    fun xToPixel(value: Float) =
        (value - xList[0]) / xStep * xPixelStep + cellRectF.left

    /**
     * Screen Y grows downward, so values rise from the bottom. A value of 30 gives (30 - 10) / 10
     * = 2 cells above cellRectF.bottom, and 60 lands 5 cells up.
     */
    fun yToPixel(value: Float) =
        cellRectF.bottom - ((value - yMin) / yStep) * yPixelStep

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //X轴 纵向偏移量
        val xVOffset =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
        // The width is always the full screen width, and the parent's measure specs are ignored.
        val viewWidth = ScreenUtils.getScreenWidth(context)
        // Six Y ticks make the grid 5 * yPixelStep tall, and xVOffset adds room for the 10dp top
        // inset that onSizeChanged gives cellRectF.
        val viewHeight = yPixelStep * (yList.size - 1) + bottomMargin + xVOffset
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // At zero size the layout is skipped, so the earlier rectangles and paths stay in place.
        if (w == 0 || h == 0) return
        // 初始化cellRectF
        cellRectF.set(leftMargin.toFloat(), DensityUtil.dp2px(10f), w.toFloat(), (h - bottomMargin).toFloat())
        leftRectF.set(0f, 0f, leftMargin.toFloat(), cellRectF.bottom + DensityUtil.dp2px(10f))
        bottomRectF.set(cellRectF.left, cellRectF.bottom, w.toFloat(), h.toFloat())

        textPathY.reset()
        // The Y title follows a vertical path from bottom to top, so drawTextOnPath writes it
        // rotated and centered along the grid height.
        textPathY.moveTo(DensityUtil.dp2px(15f), cellRectF.bottom)
        textPathY.lineTo(DensityUtil.dp2px(15f), cellRectF.top)

        textPathX.reset()
        // bottomMargin / 6 is integer division, and the X title is centered across the full width
        // near the view's bottom.
        textPathX.moveTo(0f, h.toFloat() - bottomMargin / 6)
        textPathX.lineTo(w.toFloat(), h.toFloat() - bottomMargin / 6)

        // This splits the grid width minus a 10dp right gap into 10 cells for the 11 X ticks,
        // truncated to whole pixels, so a 1000 px grid gives (1000 - 10dp) / 10 per cell.
        xPixelStep = ((cellRectF.width() - DensityUtil.dp2px(10f)) / (xList.size - 1)).toInt()
    }
}
