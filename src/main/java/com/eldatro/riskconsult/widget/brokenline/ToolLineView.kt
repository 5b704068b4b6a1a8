/*
 * Draws a chart grid with numbered Y and X ticks, a Y axis name set along a vertical path,
 * optional curves, and dots for the given points. setParams copies the tick lists, recomputes the
 * x step and requests layout. onMeasure sizes the view from the y range, onSizeChanged lays out
 * the grid, label and name areas, and onDraw maps data values through valueToX and valueToY. The
 * type property picks percentile or z-score curves, whose data comes from params and whose styles
 * come from the LineIndicator given to setupWithLineIndicator. Nothing is drawn until setParams
 * supplies non-empty x and y tick lists.
 */
package com.eldatro.riskconsult.widget.brokenline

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

import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.ScreenUtils
import com.eldatro.riskconsult.widget.brokenline.indicator.LineIndicator

class ToolLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Each point is drawn as a filled circle of radius 12 px on top of the curves. Assigning a
     * list redraws the view, and null draws no dots.
     */
    var pointList:List<PointIm>? = null
        set(value) {
            field = value
            invalidate()
        }

    private var lineIndicator:LineIndicator? = null

    /**
     * 0 draws percentile curves and 1 draws z-score curves, while any other value draws only the
     * grid and points. The value is also passed on to the attached indicator.
     */
    var type : Int = 0
        set(value) {
            field = value
            lineIndicator?.setType(field)
            invalidate()
        }

    /**
     * These sizes use the system display metrics rather than this view's context resources: 10dp
     * top, 32dp bottom, 40dp default step and 45dp left.
     */
    private val topPadding = Resources.getSystem().run { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, displayMetrics).toInt() } //上边距
    private val bottomPaddingDp = Resources.getSystem()
        .run { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, displayMetrics).toInt() } //下边距
    private val defaultXStep =Resources.getSystem()
        .run { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt() }
    private val leftPaddingDp = Resources.getSystem()
        .run { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, displayMetrics).toInt() } //左边距
    private val bottomPadding = bottomPaddingDp //下边距
    private val leftPadding = leftPaddingDp //左边距
    //X刻度间距,在onSizeChanged中按表格宽度重新计算
    private var xStep : Int = defaultXStep
    /**
     * These rects hold zero sizes until the first onSizeChanged, so any mapping done earlier
     * measures from 0.
     */
    private val cellRect by lazy { RectF() } //表格区域
    private val leftRect by lazy { RectF() }
    private val bottomRect by lazy { RectF() }
    private val yNamePath by lazy { Path() }
    /**
     * onDraw changes textAlign between sections (CENTER for the axis name and x labels, RIGHT for
     * y labels), so each section sets it before drawing.
     */
    private val coordinatePaint by lazy {
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12f)
            textAlign = Paint.Align.CENTER
        }
    } //坐标文字画笔
    private val cellPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#F1F1F6")
            strokeWidth = 3f
        }
    } //表格画笔
    /**
     * The color and pathEffect are replaced for each line just before it is drawn.
     */
    private val brokenLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }
    } //折线画笔
    private val pointPaint by lazy {
        Paint().apply {
            color = Color.BLUE
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    } //点画笔

    private var params: ToolLineParams = ToolLineParams()
    private val yValueList by lazy { mutableListOf<Float>() }
    private val xValueList by lazy { mutableListOf<Int>() }

    /**
     * Maps linearly, with each xSingleValue of data spanning xStep px. For example, with xMinValue
     * 0, xSingleValue 1, xStep 40 and left 110, x=3 maps to 230.
     */
    fun valueToX(x: Float): Float = cellRect.left + ((x - params.xMinValue)
            / params.xSingleValue * xStep)

    /**
     * Y grows upward from the grid bottom. For example, with yMinValue 0, ySingleValue 10,
     * cellHeight 50 and bottom 400, y=30 maps to 250.
     */
    fun valueToY(y: Float):Float = cellRect.bottom - (y - params.yMinValue) / params.ySingleValue * params.cellHeight

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas == null) return

        if (xValueList.isEmpty() || yValueList.isEmpty())
            return

        //绘制Y轴名字
        coordinatePaint.textAlign = Paint.Align.CENTER
        // Because the path runs bottom to top, the name reads rotated along the left side.
        canvas.drawTextOnPath(
            "${params.yName}",
            yNamePath,
            0f,
            0f,
            coordinatePaint
        )


        //表格右侧max
        val cellRight = cellRect.left + xStep * (xValueList.size - 1)
        // With RIGHT alignment, y labels end 10dp left of the label column's right edge.
        val yNameX = leftRect.right - Resources.getSystem()
            .run { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, displayMetrics).toInt() }
        //画Y轴并且写刻度数字
        coordinatePaint.textAlign = Paint.Align.RIGHT
        // Horizontal lines stop at the last x tick (left + xStep × (count − 1)), not at the grid's
        // right edge. Labels drop a trailing ".0" run, so 20.0 prints as 20 while 2.5 stays as it
        // is.
        for(y in yValueList){
            val drawY = valueToY(y)

            //画横向表格
            canvas.drawLine(cellRect.left, drawY, cellRight, drawY, cellPaint)

            //y轴刻度
            val yStr = y.toString().replace("\\.0+$".toRegex(),"")
            val yHeight = coordinatePaint.descent() - coordinatePaint.ascent()
            // Adding half the text height (descent − ascent) roughly centres each label on its
            // grid line.
            canvas.drawText(yStr, yNameX, drawY + yHeight / 2, coordinatePaint)
        }

        for (x in xValueList){
            val drawX = valueToX(x.toFloat())

            canvas.drawLine(drawX, cellRect.top, drawX, cellRect.bottom, cellPaint)

            //画X轴刻度数字
            coordinatePaint.textAlign = Paint.Align.CENTER
            val xStr = x.toString().replace("\\.0+$".toRegex(),"")
            val xHeight = coordinatePaint.descent() - coordinatePaint.ascent()
            // X labels are centred vertically in the band below the grid.
            canvas.drawText(xStr, drawX, bottomRect.centerY() + xHeight / 2, coordinatePaint)
        }

        when(type){
            0->{
                //百分位折线
                val percentProvider = params.percentProvider
                // Curves need both the provider in params and the attached indicator's data. If
                // either is null, this branch draws nothing.
                if (percentProvider != null) {
                    lineIndicator?.percentData?.let { percentList->

                        percentList.forEach {
                            // The paths belong to the indicator entries and are reused, so they
                            // are cleared on every frame before being rebuilt.
                            it.linePath.reset()
                        }

                        //折线
                        val xMin = params.xShowMinValue.toInt()
                        val xMax = params.xShowMaxValue.toInt()
                        var index = 0
                        for (x in xMin..xMax){

                            val drawX = valueToX(x.toFloat())

                            percentList.forEach {
                                val drawY = valueToY(percentProvider.percentYValue(x.toDouble(), it.lineValue).toFloat())
                                // The first sample starts each path and later samples extend it,
                                // so the index counts x steps and not lines.
                                if (index == 0) {
                                    it.linePath.moveTo(drawX, drawY)
                                } else {
                                    it.linePath.lineTo(drawX, drawY)
                                }
                            }

                            index ++
                        }

                        brokenLinePaint.strokeJoin = Paint.Join.ROUND
                        percentList.forEach {
                            // Each line keeps its own dash effect and color.
                            brokenLinePaint.pathEffect = it.effect
                            brokenLinePaint.color = it.lineColor
                            canvas.drawPath(it.linePath, brokenLinePaint)
                        }
                    }
                }
            }
            1->{
                //Z值折线
                val zScoreProvider = params.zScoreProvider
                // Same sampling as the percentile branch, but it uses zScoreProvider and the
                // indicator's zScoreData.
                if (zScoreProvider != null) {
                    lineIndicator?.zScoreData?.let { percentList->

                        percentList.forEach {
                            it.linePath.reset()
                        }

                        //折线
                        val xMin = params.xShowMinValue.toInt()
                        val xMax = params.xShowMaxValue.toInt()
                        var index = 0
                        for (x in xMin..xMax){

                            val drawX = valueToX(x.toFloat())

                            percentList.forEach {
                                val drawY = valueToY(zScoreProvider.zScoreYValue(x.toDouble(), it.lineValue).toFloat())
                                if (index == 0) {
                                    it.linePath.moveTo(drawX, drawY)
                                } else {
                                    it.linePath.lineTo(drawX, drawY)
                                }
                            }

                            index ++
                        }

                        brokenLinePaint.strokeJoin = Paint.Join.ROUND
                        percentList.forEach {
                            brokenLinePaint.pathEffect = it.effect
                            brokenLinePaint.color = it.lineColor
                            canvas.drawPath(it.linePath, brokenLinePaint)
                        }
                    }
                }
            }
        }


        // Points are drawn last so they appear above the grid and curves.
        pointList?.let { pointsList->
            pointsList.forEach {
                canvas.drawCircle(valueToX(it.xValue), valueToY(it.yValue), 12f, pointPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored: the width is always the screen width. The height is the y
        // range in cells times cellHeight. For example, (100 − 0) / 10 × 50 = 500 px, plus the top
        // and bottom padding.
        val width = ScreenUtils.getScreenWidth(context)
        val yHeight = ((params.yMaxValue - params.yMinValue) / params.ySingleValue * params.cellHeight).toInt()
        val height = bottomPadding + yHeight + topPadding
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width or height leaves the rects and x step unchanged.
        if(w != 0 && h != 0) {
            // The grid starts 10 px (not dp) left of the left padding and runs to the full width.
            cellRect.set(
                leftPadding - 10f,
                topPadding.toFloat(),
                w.toFloat(),
                (h - bottomPadding).toFloat()
            )
            // This column reaches topPadding below the grid bottom because its height is h −
            // bottomPadding + topPadding.
            leftRect.set(0f, 0f, leftPadding.toFloat(), (h - bottomPadding + topPadding).toFloat())
            // The band under the grid, down to the view bottom, holds the x labels.
            bottomRect.set(cellRect.left, cellRect.bottom, cellRect.right, h.toFloat())

            // Rebuilds the path on every size change as a single bottom-to-top segment for the
            // Y axis name.
            yNamePath.reset()
            yNamePath.moveTo(DensityUtil.dp2px(15f), cellRect.bottom)
            yNamePath.lineTo(DensityUtil.dp2px(15f), cellRect.top)

            // Spaces the x grid lines evenly across the table width, less a topPadding-sized gap,
            // so the last line of xValueList lands near the right edge. It runs when the size
            // changes and again when setParams stores new ticks. With fewer than two values the
            // default step is used.
            updateXStep()
        }
    }

    fun setParams(params: ToolLineParams){
        // The lists are copied first because updateXStep reads xValueList. requestLayout follows
        // because the height depends on the new y range.
        this.params = params
        xValueList.clear()
        xValueList.addAll(params.xValueList)
        yValueList.clear()
        yValueList.addAll(params.yValueList)
        updateXStep()
        requestLayout()
        invalidate()
    }

    private fun updateXStep() {
        // Before the first layout the grid width is 0, so the step is kept and onSizeChanged
        // computes it later.
        if (cellRect.width() <= 0f) return
        // For example, a 700 px grid with a 30 px topPadding and 5 ticks gives 670 / 4 = 167.5,
        // which is truncated to 167.
        xStep = if (xValueList.size > 1)
            ((cellRect.width() - topPadding) / (xValueList.size - 1)).toInt()
        else defaultXStep
    }

    /**
     * The indicator supplies the curve data and styles. The current type is not passed to it here;
     * only later type assignments reach it.
     */
    fun setupWithLineIndicator(lineIndicator: LineIndicator){
        this.lineIndicator =lineIndicator
        invalidate()
    }
}
