/*
 * Draws a chart of the z-scores that each reference standard gives for the current data and
 * fgafwecType, one column per standard, against a fixed SD axis from -4 to 4. onMeasure fixes the
 * height from the row count and row height. onSizeChanged then lays out the plot, axis and label
 * rectangles, the column width and the two unit paths, and onDraw reads all of them. Setting data
 * or fgafwecType triggers a redraw, and fgafwecType also rebuilds the column list. For each
 * column, onDraw points the shared calculationAction at that standard's action, asks it for a
 * result and draws a dot colored by how far the z-score lies from zero.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec.sumup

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
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.CalculationAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.ConcordAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.FMFAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.FranceAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.HK2008Action
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.HadlockAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.Intergrowth21Action
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.ItalyAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.KoreanAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.NICHDAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.WHOAction
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType

import kotlin.math.abs

// dp 转 px
private val Int.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

/**
 * 生长发育指标小结折线图图表
 */
class FGAFWECSumUpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    // Input for every dot; setting it redraws the view. While it is null, onDraw still draws the
    // grid and labels but no dots.
    var data: FGAFWECParamsBeen? = null
        set(value) {
            field = value
            invalidate()
        }

    // onMeasure reserves this twice in the height, and onSizeChanged ends the plot area twice this
    // distance above the bottom, which leaves room for the rotated column names and the x unit
    // line.
    private val paddingVertical = 40.dp.toInt() // 内容距离View的顶部，下部
    private val paddingSmall = 10.dp.toInt() // 下部坐标单元的腿长

    // Gap that lifts the -2SD, +2SD and 均线 labels above their lines.
    private val labelOffset = 3.dp.toInt() // 上下偏移

    // y轴范围
    private val yValueList by lazy { mutableListOf(-4.0f, -2.0f, 0.0f, 2.0f, 4.0f) }
    // x轴范围
    private val xValueList by lazy {
       // Same ten standards, in the same order, as the non-EFW branch of the fgafwecType setter;
       // the index in this list decides the column.
       mutableListOf(
           StandardBeen("IG-21", SumUpStandard.Intergrowth21),
           StandardBeen("NICHD", SumUpStandard.NICHD),
           StandardBeen("WHO", SumUpStandard.WHO),
           StandardBeen("Hadlock", SumUpStandard.Hadlock),
           StandardBeen("FMF", SumUpStandard.FMF),
           StandardBeen("法国", SumUpStandard.France),
           StandardBeen("意大利", SumUpStandard.Italy),
           StandardBeen("韩国", SumUpStandard.Korean),
           StandardBeen("中国香港", SumUpStandard.HK2008),
           StandardBeen("协和曲线", SumUpStandard.Concord),
           )
    }

    // 生长发育指标小结折线图计算公式入口
    private val calculationAction by lazy { CalculationAction() }
    // 各种实现类
    private val ig21Action by lazy { Intergrowth21Action() }
    // Each standard's action is created the first time onDraw reaches that standard and is reused
    // on later draws.
    private val nichdAction by lazy { NICHDAction()  }
    private val hkAction by lazy { HK2008Action() }
    private val hadlockAction by lazy { HadlockAction() }
    private val concordAction by lazy { ConcordAction()  }
    private val koreanAction by lazy { KoreanAction() }
    private val franceAction by lazy { FranceAction() }
    private val italyAction by lazy { ItalyAction() }
    private val whoAction by lazy { WHOAction()  }
    private val fmfAction by lazy { FMFAction() }


    // Dashes of 3dp with 1dp gaps, applied only to the -2 and +2 SD guide lines.
    private val dashPathEffect by lazy { DashPathEffect(floatArrayOf(DensityUtil.dp2px(3.0f), DensityUtil.dp2px(1.0f)), 0.0f) }

    private val leftAxisWidth = 45.dp.toInt() // 左侧坐标区宽度

    // Starting value only; onSizeChanged replaces it with the plot width minus paddingSmall,
    // divided by the column count.
    private  var xStep = 40.dp.toInt() // x轴每格宽度
    // Fixed height of one 2-SD row; onMeasure and valueToY both scale by it, so changing it
    // changes both the view height and the mapping.
    private  var yStep = 30.dp.toInt() // y轴每格高度

    // Filled in by onSizeChanged; all zero until the first non-empty size arrives.
    private val cellRectF by lazy { RectF() } // XY轴内矩形区域
    private val leftRectF by lazy { RectF() } // 左侧坐标区矩形
    private val bottomRectF by lazy { RectF() } // 下面坐标区矩形
    private val yUnitPath by lazy { Path() } // 左侧单位Path
    private val xUnitPath by lazy { Path() } // 下面单位Path

    // 坐标轴文字Paint
    private val coordinatePaint by lazy {
        // Shared by every label; onDraw switches textAlign between CENTER and RIGHT, so each draw
        // call must set the alignment it needs.
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12.0f)
            textAlign = Paint.Align.CENTER
        }
    }

    private val cellColor = Color.parseColor("#F1F1F6") // xy坐标表格颜色
    private val guideColor = Color.parseColor("#333333") // xy坐标表格辅助线颜色
    // XY轴坐标 表格样式Paint
    private val cellPaint by lazy {
        // One paint for the axis, grid and guide lines; color and pathEffect are reset before each
        // line so a dashed or dark setting does not carry into the next one.
        Paint().apply {
            color = cellColor
            strokeWidth = 3f
        }
    }

    private val normalPointColor = Color.parseColor("#06D6CD") // 普通点的颜色
    private val abnormalPointColor = Color.RED  // 异常点的颜色
    // 点的Paint
    private val pointPaint by lazy {
        Paint().apply {
            color = normalPointColor
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    // Switching to EFW cuts the columns to four standards; any other type restores all ten. The
    // list is rebuilt in place and read again on the next draw.
    var fgafwecType = FGAFWECType.HC
        set(value) {
            field = value
            when(value){
                FGAFWECType.EFW -> {
                    xValueList.clear()
                    xValueList.add(StandardBeen("IG-21", SumUpStandard.Intergrowth21))
                    xValueList.add(StandardBeen("NICHD", SumUpStandard.NICHD))
                    xValueList.add(StandardBeen("Hadlock", SumUpStandard.Hadlock))
                    xValueList.add(StandardBeen("中国香港", SumUpStandard.HK2008))
                }
                else -> {
                    xValueList.clear()
                    xValueList.add(StandardBeen("IG-21", SumUpStandard.Intergrowth21))
                    xValueList.add(StandardBeen("NICHD", SumUpStandard.NICHD))
                    xValueList.add(StandardBeen("WHO", SumUpStandard.WHO))
                    xValueList.add(StandardBeen("Hadlock", SumUpStandard.Hadlock))
                    xValueList.add(StandardBeen("FMF", SumUpStandard.FMF))
                    xValueList.add(StandardBeen("法国", SumUpStandard.France))
                    xValueList.add(StandardBeen("意大利", SumUpStandard.Italy))
                    xValueList.add(StandardBeen("韩国", SumUpStandard.Korean))
                    xValueList.add(StandardBeen("中国香港", SumUpStandard.HK2008))
                    xValueList.add(StandardBeen("协和曲线", SumUpStandard.Concord))
                }
            }
            invalidate()
        }

    // Maps an SD value to a pixel y, with each 2 SD one yStep up from the plot bottom. With yStep
    // 30dp, -4 lands on cellRectF.bottom, 0 lands 60dp above it and 4 lands 120dp above it, which
    // is cellRectF.top when the view has the height onMeasure asks for.
    fun valueToY(valueY: Float): Float {
        return cellRectF.bottom - (valueY - -4) / 2 * yStep // y坐标计算公式
    }

    // Draws in layers: unit texts, y axis, the five horizontal lines with their numbers and
    // labels, then for each column its rotated name and, when data is set, its dot, so dots sit
    // above the grid.
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null){
            return
        }
        // 画Y轴单位
        coordinatePaint.apply {
            textAlign = Paint.Align.CENTER
            // With CENTER alignment the text is centered along yUnitPath, which runs upward, so SD
            // reads bottom to top beside the axis.
            canvas.drawTextOnPath(
                "SD",
                yUnitPath, 0f, 0f,
                this
            )
        }
        // The FMF legend is drawn only for the non-EFW types, the ones whose column list includes
        // FMF.
        if (fgafwecType != FGAFWECType.EFW){
            // 画X轴单位
            canvas.drawTextOnPath(
                "FMF：英国胎儿医学基金会",
                xUnitPath, 0f, 0f,
                coordinatePaint
            )
        }
        // Y轴
        cellPaint.color = cellColor
        cellPaint.pathEffect = null
        canvas.drawLine(
            cellRectF.left,
            cellRectF.top,
            cellRectF.left,
            cellRectF.bottom,
            cellPaint
        )
        // 画Y轴刻度值
        yValueList.forEach {
            val y = valueToY(it)
            // XY轴坐标表格
            cellPaint.color = cellColor
            cellPaint.pathEffect = null
            // Adding half of ascent minus descent to y puts the digits' visual middle on the grid
            // line.
            val baseline = abs(coordinatePaint.ascent()) - coordinatePaint.descent()
            // 画Y轴坐标
            coordinatePaint.textAlign = Paint.Align.CENTER
            // Numbers sit paddingSmall plus 5px left of leftRectF.right, which is also the plot's
            // left edge.
            canvas.drawText(it.toInt().toString(),
                leftRectF.right - paddingSmall - 5, y + baseline / 2, coordinatePaint)
            // 横向辅助线
            coordinatePaint.textAlign = Paint.Align.RIGHT
            cellPaint.color = guideColor
            // Only -2, 0 and 2 get a dark guide line with a label: -2 and 2 are dashed and 0 is
            // solid. -4 and 4 fall to the else branch and get a plain grid-colored line.
            when(it){
                -2.0f -> {
                    cellPaint.pathEffect = dashPathEffect
                    canvas.drawLine(cellRectF.left, y, cellRectF.right, y, cellPaint)
                    canvas.drawText("-2SD", cellRectF.right, y - labelOffset, coordinatePaint)
                }
                2.0f -> {
                    cellPaint.pathEffect = dashPathEffect
                    canvas.drawLine(cellRectF.left, y, cellRectF.right, y, cellPaint)
                    canvas.drawText("+2SD", cellRectF.right, y - labelOffset, coordinatePaint)
                }
                0.0f -> {
                    cellPaint.pathEffect = null
                    canvas.drawLine(cellRectF.left, y, cellRectF.right, y, cellPaint)
                    canvas.drawText("均线", cellRectF.right, y - labelOffset, coordinatePaint)
                }
                else -> {
                    cellPaint.color = cellColor
                    cellPaint.pathEffect = null
                    canvas.drawLine(cellRectF.left, y, cellRectF.right, y, cellPaint)
                }
            }
        }
        // 参考标准的各个坐标点
        xValueList.forEachIndexed { index, xBeen ->
            val x = cellRectF.left + index * xStep + paddingSmall / 2
            // Column x is its index times xStep from the plot left, shifted by half of
            // paddingSmall; with xStep 30px and paddingSmall 30px, index 2 sits at left + 75.
            coordinatePaint.apply {
                textAlign = Paint.Align.RIGHT
                val baseline = abs(ascent()) - descent()
                // restore undoes the -45° rotation so later columns and dots are drawn unrotated;
                // right alignment makes each name end at x.
                canvas.save()
                canvas.rotate(-45f, x, cellRectF.bottom)
                canvas.drawText(xBeen.name, x, bottomRectF.centerY() + baseline / 2 + paddingSmall, this)
                canvas.restore()
            }
            // 画点
            data?.let { data ->
                calculationAction.action = when(xBeen.standard){
                    // The shared calculationAction receives this column's action before the
                    // calculate call below.
                    SumUpStandard.Intergrowth21 -> ig21Action
                    SumUpStandard.NICHD -> nichdAction
                    SumUpStandard.HK2008 -> hkAction
                    SumUpStandard.Hadlock -> hadlockAction
                    SumUpStandard.Concord -> concordAction
                    SumUpStandard.Korean -> koreanAction
                    SumUpStandard.France -> franceAction
                    SumUpStandard.Italy -> italyAction
                    SumUpStandard.WHO -> whoAction
                    SumUpStandard.FMF -> fmfAction
                }
                // 获得当前参考标准的zScore值
                val result = calculationAction.calculate(data, fgafwecType, false)
                // A null result draws no dot for this column.
                result?.let {
                    // Outside ±2 the dot is red; exactly 2 or -2 still counts as normal.
                    if (it.zScore > 2f || it.zScore < -2){
                        pointPaint.color = abnormalPointColor
                    }else{
                        pointPaint.color = normalPointColor
                    }
                    // Dots are drawn only strictly inside the -4..4 axis. A z-score of 4.2 is
                    // colored red but not drawn, while 2.5 is drawn red 3.25 yStep above the plot
                    // bottom.
                    if (it.zScore < 4.0f && it.zScore > -4.0f){
                        canvas.drawCircle(x, valueToY(it.zScore), 12f, pointPaint)
                    }
                }
            }
        }
    }

    // Width is always the screen width and the given measure specs are not consulted; height is
    // 2×40dp + 4×30dp + 10dp = 210dp for the five SD values.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(ScreenUtils.getScreenWidth(context), paddingVertical * 2 + (yValueList.size - 1) * yStep + paddingSmall)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width or height keeps the rectangles, xStep and paths from the last non-empty
        // size. With the 210dp height, the plot spans 10dp to 130dp and bottomRectF is centered on
        // 130dp, the plot bottom.
        if (w == 0 || h == 0){
            return
        }
        // XY轴内容矩形
        this.cellRectF.set(
            leftAxisWidth.toFloat(),
            paddingSmall.toFloat(),
            w.toFloat(),
            (h - paddingVertical * 2).toFloat()
        )
        // 左侧坐标区 宽度 leftAxisWidth
        leftRectF.set(
            0f,
            0f,
            leftAxisWidth.toFloat(),
            cellRectF.bottom + paddingSmall - paddingVertical
        )
        // 下面坐标区矩形
        bottomRectF.set(cellRectF.left, cellRectF.bottom - paddingVertical * 2, w.toFloat(), h.toFloat())
        // X轴每格宽度
        xStep = ((cellRectF.width() - paddingSmall) / xValueList.size).toInt()
        // X轴单位位置
        xUnitPath.reset()
        xUnitPath.moveTo(
            cellRectF.left,
            h.toFloat() - paddingVertical * 1 / 2
        )
        xUnitPath.lineTo(
            cellRectF.right,
            h.toFloat() - paddingVertical * 1 / 2
        )
        // Y轴单位位置
        yUnitPath.reset()
        // Vertical line from the plot bottom up to the plot top, in the middle of the left axis
        // area, so SD runs upward centered on the y axis span.
        yUnitPath.moveTo(
            leftRectF.centerX(),
            cellRectF.bottom
        )
        yUnitPath.lineTo(
            leftRectF.centerX(),
            cellRectF.top
        )
    }
}
