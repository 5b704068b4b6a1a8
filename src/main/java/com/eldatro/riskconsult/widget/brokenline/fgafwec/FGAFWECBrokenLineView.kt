/*
 * Draws a growth chart of measurements against gestational week: a grid with labelled ticks,
 * reference curves from the chosen standard, and blue dots for the supplied points.
 * setTypeAndStandard fills the axis value lists and the pixel step sizes from the measurement type
 * and standard. It reads the grid rectangle that onSizeChanged computes, so it has to run after
 * layout. onDraw maps every tick and point through toPixelX and toPixelY, which share those params
 * and steps. Curve drawing is handed to StandardAction, which is given this view together with
 * each week of the range.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec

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
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.uta.UTABrokenLineView.ResultType

import kotlin.math.absoluteValue

class FGAFWECBrokenLineView : View {

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 设置实时数据集合
     */
    var pointList : List<PointIm>? = null
    set(value) {
        // Setting a list, or null to draw no dots, triggers a redraw.
        field = value
        invalidate()
    }

    /**
     * 常用标准参数
     */
    private val params : FGAFWECParams by lazy { FGAFWECParams() }
    /**
     * Kept as one instance, unlike the other standards that standardProvider builds on each
     * access, so the data analyzeData prepares in setTypeAndStandard lives on the same object that
     * onDraw later uses.
     */
    private val nichdStandard = NICHDStandard()
    /**
     * 类型
     */
    private var type: FGAFWECType = FGAFWECType.BPD

    /**
     * 体现结果
     */
    var resultType: ResultType = ResultType.Percentile
    set(value) {
        // The result type changes how the standard curves are built and drawn, so any change
        // redraws.
        field = value
        invalidate()
    }

    /**
     * 标准
     */
    private var standard = Standard.Intergrowth21

    /**
     * 左侧离屏幕左边的距离 记为L
     */
    private val leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, Resources.getSystem().displayMetrics).toInt()

    /**
     * 底部距离 即要空出坐标单位 记为B
     */
    private val bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()

    /**
     * x轴等份宽度
     */
    private var xStep = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics).toInt()

    /**
     * y轴等份宽度
     */
    private var yStep = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt()

    /**
     * 内边距  网格图距离 y值留下的距离
     */
    private val innerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()

    /**
     * 网格图大小
     */
    private val cellRectF:RectF by lazy {RectF() }
    /**
     * 左侧y轴（数字）大小
     */
    private val leftRectF : RectF by lazy { RectF() }
    /**
     * 底部x轴（坐标单位）大小
     */
    private val bottomRectF : RectF by lazy { RectF() }
    /**
     * 获取当前单位
     */
    private val yUnit : String get() = if (type == FGAFWECType.EFW)"单位：g" else "单位：mm"
    /**
     * x单位路径
     */
    private val xUnitPath : Path by lazy {Path()}
    /**
     * y单位路径
     */
    private val yUnitPath: Path by lazy {Path() }
    /**
     * 坐标轴画笔
     */
    private val coordinatePaint : TextPaint by lazy {
        TextPaint().apply {
            color = Color.parseColor("#41484D")
            isAntiAlias = true
            textSize = DensityUtil.dp2px(12f)
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * 格子画笔
     */
    private val cellPaint :  Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#F1F1F6")
            strokeWidth = 3f
        }
    }

    /**
     * 点画笔
     */
    private val pointPaint : Paint by lazy {
        Paint().apply {
            color = Color.BLUE
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    /**
     * 画标准线
     */
    private val standardAction : StandardAction by lazy { StandardAction() }


    /**
     * 获取标准提供者
     */
    private val standardProvider : StandardIm get() = when(standard) {
        // The first three standards get a fresh provider on every access; NICHD returns the
        // shared, pre-analysed instance.
        Standard.Intergrowth21 -> Intergrowth21Standard()
        Standard.XG2008 -> HK2008Standard()
        Standard.Hadlock -> HadLockStandard()
        Standard.NICHD -> nichdStandard
    }

    /**
     * 把实际x值转换为画布像素
     */
    fun toPixelX(value: Float): Float {
        //   ((参数值-X轴最小值)/X轴间隔)*x轴等份宽度  + 网格left坐标
        return ((value - params.xParams.minValue()) / (params.xParams.stepValue())) * xStep + cellRectF.left
    }

    /**
     * 把实际y值转换为画布像素  Android画布的y坐标从上往下是增大的
     */
    fun toPixelY(value: Float): Float {
        // Inverts the axis, since canvas y grows downward: the axis minimum lands on the grid
        // bottom and each stepValue() of data rises by yStep pixels. If minValue() and stepValue()
        // report the BPD settings 0 and 20, a value of 60 maps to bottom minus 3 × yStep.
        return cellRectF.bottom - ((value - params.yParams.minValue()) / (params.yParams.stepValue())) * yStep
    }

    /**
     * 设置类型及其标准
     */
    fun setTypeAndStandard(type:FGAFWECType?,standard: Standard?){
        // A null argument keeps the current type or standard, so either can be changed alone; both
        // axes are still rebuilt.
        type?.let { this.type = it }
        standard?.let { this.standard = it }
        //根据类型配置y轴参数
        when(this.type) {
            // The y range is chosen per measurement type; EFW uses grams and the rest use
            // millimetres, matching yUnit.
            FGAFWECType.BPD ->{
                with(params.yParams) {
                    max = 120f
                    min = 0f
                    step = 20f
                    buildValueList()
                }
            }
            FGAFWECType.HC -> {
                with(params.yParams) {
                    max = 400f
                    min = 0f
                    step = 50f
                    buildValueList()
                }
            }
            FGAFWECType.AC -> {
                with(params.yParams) {
                    max = 450f
                    min = 0f
                    step = 50f
                    buildValueList()
                }
            }
            FGAFWECType.FL -> {
                with(params.yParams) {
                    max = 90f
                    min = 0f
                    step = 10f
                    buildValueList()
                }
            }
            FGAFWECType.EFW -> {
                with(params.yParams) {
                    max = 6500f
                    min = 0f
                    step = 500f
                    buildValueList()
                }
            }
        }
        // Spreads the y ticks over the full grid height so the top tick sits on the grid top. With
        // the 693 px grid from onMeasure and seven BPD ticks (0 to 120 by 20), yStep is 693 / 6 =
        // 115 after truncation. cellRectF is only filled in onSizeChanged; before that its height
        // is 0, and so is yStep.
        yStep = (cellRectF.height() / (params.yParams.yValueList.size - 1)).toInt()
        //根据标准配置x轴参数
        when(this.standard) {
            // Week settings per standard, rebuilt into the x tick list by buildValueList.
            Standard.Intergrowth21 -> {
                with(params.xParams) {
                    start = 14
                    end = 42
                    min = 13
                    max = 43
                    buildValueList()
                }
            }
            Standard.XG2008 -> {
                with(params.xParams) {
                    start = 14
                    end = 40
                    min = 13
                    max = 43
                    buildValueList()
                }
            }
            Standard.Hadlock -> {
                with(params.xParams) {
                    start = 12
                    end = 40
                    min = 10
                    max = 40
                    buildValueList()
                }
            }
            Standard.NICHD ->{
                with(params.xParams) {
                    start = 10
                    end = 42
                    min = 10
                    max = 45
                    buildValueList()
                }
            }
        }
        // innerPadding is taken off the width, so the last vertical line stops innerPadding short
        // of the right edge, at the same x (maxX in onDraw) where the horizontal lines end.
        xStep = ((cellRectF.width() - innerPadding) / (params.xParams.xValueList.size - 1)).toInt()
        // Prepares the shared NICHD provider for the chosen type, even when another standard is
        // active.
        nichdStandard.analyzeData(this.type)
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The signature allows a null canvas; in that case nothing is drawn.
        canvas?:return
        coordinatePaint.textAlign = Paint.Align.CENTER
        //画单位
        canvas.drawTextOnPath(yUnit,yUnitPath,0f,0f,coordinatePaint)
        canvas.drawTextOnPath("单位：周",xUnitPath,0f,0f,coordinatePaint)
        // 画x轴刻度
        params.xParams.xValueList.forEach {
           // Each x tick gets a full-height grid line and a label centred under it.
           val sliceX = toPixelX(it.toFloat())
            canvas.drawLine(sliceX,cellRectF.top,sliceX,cellRectF.bottom,cellPaint)
            coordinatePaint.textAlign = Paint.Align.CENTER
            // Adding half the ascent to the band centre puts the text's visual middle on
            // bottomRectF's centre, half a bottom margin below the grid.
            val measureHeight = coordinatePaint.ascent().absoluteValue / 2
            val textY = bottomRectF.centerY() + measureHeight
            canvas.drawText(it.toString(), sliceX, textY, coordinatePaint)
        }

        val maxX =cellRectF.right - innerPadding
        //画y轴刻度
        params.yParams.yValueList.forEach {
            val sliceY = toPixelY(it.toFloat())
            canvas.drawLine(cellRectF.left,sliceY,maxX,sliceY,cellPaint)
            val measureHeight = coordinatePaint.ascent().absoluteValue / 2
            val textY = sliceY+measureHeight
            // The labels are centred innerPadding plus 5 px to the left of the grid's left edge,
            // inside the leftMargin column.
            canvas.drawText(it.toInt().toString(),leftRectF.right - innerPadding - 5 ,textY,coordinatePaint)
        }

        standardAction.run {
            // standardProvider may build a new provider on each access, so it and the result type
            // are set again before every drawing pass.
            standardIm = standardProvider
            applyResultType(resultType)
            //画标准线
            params.xParams.apply {
                var tag = 0
                for (value in startValue()..endValue()){
                    // The first week goes to applyStandard and every later week to updateStandard,
                    // so StandardAction can tell the start of the range from the rest;
                    // drawStandard then runs once, after all weeks are fed in.
                    if (tag == 0) {
                        applyStandard(value,resultType,type,this@FGAFWECBrokenLineView)
                    } else {
                        updateStandard(value,resultType,type,this@FGAFWECBrokenLineView)
                    }
                    tag++
                }
                this@run.drawStandard(canvas,resultType)
            }
        }


        //画点
        pointList?.forEach { point ->
            val x = point.xValue
            val y = point.yValue

            canvas.run {
                val pX = toPixelX(x)
                val pY = toPixelY(y)
                // Points use the same mapping as the grid, so a value outside the axis range lands
                // outside the grid area; the radius is 12 raw pixels, not dp.
                drawCircle(pX,pY,12f,pointPaint)
            }
        }

    }

    /**
     * The measure specs are ignored: width is always the screen width, and height is a fixed 693
     * px grid plus innerPadding above it and two bottom margins below it for labels and the unit.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //宽为屏幕宽度  高为固定的网格高度加上下边距
        val height = bottomMargin*2 + 693 + innerPadding
        val width = ScreenUtils.getScreenWidth(context)
        setMeasuredDimension(width,height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero size keeps the previous rectangles and paths.
        if (w == 0 || h == 0)return
        // The grid spans from leftMargin to the right edge, starts innerPadding below the top and
        // stops two bottom margins above the bottom, which yields the 693 px height set up in
        // onMeasure.
        cellRectF.set(leftMargin.toFloat(),innerPadding.toFloat(),w.toFloat(),(h - bottomMargin*2).toFloat())
        leftRectF.set(0f,0f,leftMargin.toFloat(),(cellRectF.bottom + innerPadding)-bottomMargin)
        // The label band starts one bottom margin above the grid bottom and reaches the view
        // bottom, so its centre sits half a margin below the grid.
        bottomRectF.set(cellRectF.left,cellRectF.bottom-bottomMargin,w.toFloat(),h.toFloat())
        //路径的区域
        xUnitPath.reset()
        // bottomMargin*2/3 is integer arithmetic; the x unit text sits about two thirds of a
        // margin above the bottom, below the tick labels.
        xUnitPath.moveTo(cellRectF.left, h.toFloat() - bottomMargin*2/3)
        xUnitPath.lineTo(cellRectF.right, h.toFloat() - bottomMargin*2/3)

        yUnitPath.reset()
        // Placed 15 dp in from the left, inside the leftMargin column that also holds the y
        // labels.
        yUnitPath.moveTo(DensityUtil.dp2px(15f),cellRectF.bottom)
        yUnitPath.lineTo(DensityUtil.dp2px(15f),cellRectF.top)

    }
}
