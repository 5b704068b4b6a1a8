/*
 * Draws a horizontally scrolling line chart of BrokenLineDataIm items over a fixed y-axis grid,
 * with tappable points that show a bubble or a shadow when selected. The constructor reads the XML
 * attributes and works out the tick count and the pixels per value unit. onSizeChanged then fixes
 * the plot rectangle, the baseline and the starting scroll offset. onDraw places every point
 * relative to scrollOffsetX, rebuilds the touch regions and masks the label column. Touches pass
 * through dispatchTouchEvent, which hands vertical drags back to the parent, and then to a
 * GestureDetector whose onDown selects a point and whose onScroll moves scrollOffsetX; alignMode 1
 * runs left to right and fills under the line, while alignMode 2 runs right to left and asks
 * scrollListener for more data at the far end.
 */
package com.eldatro.riskconsult.widget.brokenline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Shader
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.eldatro.riskconsult.R
import kotlin.math.abs

/**
 * 带滚动折线图 ,数据源可设置任何类型
 */
class BrokenLineView : View {

    /**
     * 数据集合
     */
    var dataList: List<BrokenLineDataIm> = arrayListOf()
        set(value) {
            field = value
            // Redraws so that onDraw rebuilds the touch regions and recomputes maxOffset for the
            // new size.
            invalidate()
        }

    /**
     * The x of item 0. Every other point is placed 200 px away from it per index, to the right in
     * mode 1 and to the left otherwise.
     */
    private var scrollOffsetX = 0f
    /**
     * The maxOffset at which onLoadMore last fired, so that holding the chart at the same limit
     * does not fire it again.
     */
    private var lastNotifiedOffset = 0f
    var scrollListener: OnScrollListener? = null
    /**
     * The previous event's coordinates, used by dispatchTouchEvent to tell a horizontal move from
     * a vertical one.
     */
    private var lastTouchX = 0
    private var lastTouchY = 0

    /** 绘制区域左边界 */
    private var plotLeft = 0f
    /** 基线Y坐标（第0个刻度位置） */
    private var baselineY = 0f
    /** 最大滚动偏移量 */
    private var maxOffset = 0f
    /** 初始滚动位置，用作滚动边界 */
    private var minOffset = 0f

    /** x轴是从左到右还是右到左*/
    private var alignMode: Int = 2
    /** 选中样式1是加气泡，2是加阴影 */
    private var type: Int = 1
    /**  X轴每个数据项之间的间距 */
    private val itemSpacing = 200
    /**  Y轴相邻刻度之间的垂直间距 */
    private val verticalStep = 120
    /**  提示文字的最大宽度 */
    private var labelWidth = itemSpacing * 1.5.toInt()
    /** Y轴最大值*/
    var maxValueY = 100f
    /** y轴每个单位*/
    var diffY = 20f
    /** 背景色*/
    private var bgColor = Color.WHITE
    /** 点的半径*/
    private var pointRadius = 10f
    /** 选中点的阴影颜色 */
    private var shadowColor = Color.parseColor("#80999999")
    /* 文字后缀*/
    private var subtitle = "正确率"
    /* Y轴标题*/
    private var yAxisTitle = "正确率(%)"
    private var xAxisTitle = "考试时间"

    /** 要绘制的文字画笔 */
    private val textPaint by lazy {
        // Built on first access, which is forced in the constructor after the attributes are read,
        // so the bounds below reflect the XML maxValueY.
        TextPaint().apply {
            isAntiAlias = true
            textSize = 36f
            color = Color.parseColor("#999999")
            // The height of this sample date sets the label row under the baseline, and its width
            // sets the starting scroll offset.
            getTextBounds("2019.11", 0, 7, textBottomBounds)
            // The width of the maximum value's text sets the width of the y-label column that sits
            // left of the axis.
            getTextBounds("$maxValueY", 0, "$maxValueY".length, textLeftBounds)
        }
    }

    /** 点的画笔 */
    private val pointPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            // Captures lineColor on first use during drawing, after the attributes are applied;
            // onDraw also resets it for each point.
            color = lineColor
        }
    }
    /** 点的画笔 */
    private val pointPaint2 by lazy {
        // Background-coloured fill, used to draw the halo or the hollow centre of each point.
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = bgColor
        }
    }


    /** 折线颜色 */
    private var lineColor = Color.RED
    private val brokenLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            color = lineColor
            style = Paint.Style.STROKE
        }
    }

    /** 背景画笔 */
    private val paintBack by lazy {
        // Fills the label column after the points are drawn, so that scrolled content passing left
        // of the axis is hidden.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor
            style = Paint.Style.FILL
        }
    }

    /** 最外层边界 */
    private val mRectF by lazy { RectF() }
    /** 画点的path */
    private val pointPath by lazy { Path() }
    /** 点击区域边界 */
    private val regionRectF by lazy { RectF() }
    /** Region拦截点击区域 */
    private val regionList by lazy { ArrayList<Region>() }
    /** 画线 */
    private val linePath by lazy { Path() }

    /** 渐变颜色 */
    private val mShader by lazy {
        // Created on first use, so the gradient runs from y 100 to the rectangle height at the
        // first draw and keeps that span afterwards; the end colour 0 is transparent.
        LinearGradient(
            0f, 100f, 0f, mRectF.height(),
            intArrayOf(Color.parseColor("#75A1F2"), 0), null, Shader.TileMode.CLAMP
        )
    }

    /** 渐变画笔 */
    private val shaderPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            shader = mShader
        }
    }

    /** 提示气泡画笔 */
    private val linePaint by lazy {
        // Fill for the selection bubble and its arrow.
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            strokeCap = Paint.Cap.ROUND
            color = lineColor
            style = Paint.Style.FILL
        }
    }
    /**
     * Holds the single-line text bounds of the bubble content, which are compared with the wrapped
     * layout width.
     */
    private val hintBounds: Rect by lazy { Rect() }


    /** 虚线画笔 */
    private val dottedLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            // Dashes of 10 px drawn with gaps of 10 px.
            pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
            color = Color.parseColor("#F7F7F7")
        }
    }

    /** X轴底部文字边界 */
    private val textBottomBounds by lazy { Rect() }
    /** Y轴左侧文字边界 */
    private val textLeftBounds by lazy { Rect() }

    /**
     * When false, scrollAndNotify still stops at maxOffset but never calls onLoadMore.
     */
    var haveMore: Boolean = true
    /** Y轴最小值*/
    var minValueY: Float = 0f
    /** y轴刻度个数*/
    private var valueCount: Int = 0
    /** 缩放比例：值*空格数*/
    private var scale: Float = 0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // indexCount only covers the attributes present in the XML, so every other field keeps its
        // default.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.BrokenLineView)
            for (i in 0 until ta.indexCount) {
                val attr = ta.getIndex(i)
                when (attr) {
                    R.styleable.BrokenLineView_bgColor -> bgColor = ta.getColor(attr, Color.WHITE)
                    R.styleable.BrokenLineView_lineColor -> lineColor =
                        ta.getColor(attr, Color.parseColor("#F7F7F7"))
                    R.styleable.BrokenLineView_yAxis -> yAxisTitle = ta.getString(attr) ?: "正确率(%)"
                    R.styleable.BrokenLineView_type -> type = ta.getInt(attr, 1)
                    R.styleable.BrokenLineView_valueColor -> shadowColor = ta
                        .getColor(attr, Color.parseColor("#80888888"))
                    R.styleable.BrokenLineView_suffix -> subtitle = ta.getString(attr) ?: "正确率"
                    R.styleable.BrokenLineView_xAxis -> xAxisTitle = ta.getString(attr) ?: "考试时间"
                    R.styleable.BrokenLineView_maxy -> maxValueY = ta.getFloat(attr, 100f)
                    R.styleable.BrokenLineView_miny -> minValueY = ta.getFloat(attr, 0f)
                    R.styleable.BrokenLineView_valuey -> diffY = ta.getFloat(attr, 20f)
                    R.styleable.BrokenLineView_alignmode -> alignMode = ta.getInt(attr, 2)
                }
            }
            ta.recycle()
        }
        // Touches the lazy paint here so the text bounds exist before onMeasure and onSizeChanged
        // read them.
        textPaint
        // Counts ticks including the baseline. A range of 100 with diffY 20 gives 6, and a range
        // that diffY does not divide is truncated, so a range of 100 with diffY 30 gives 4.
        valueCount = ((maxValueY - minValueY) / diffY).toInt() + 1
        // Pixels per value unit: 6 ticks with a 120 px step span 600 px over a range of 100, so
        // scale = 6. Values are shifted by minValueY when plotted, so points line up with the
        // gridlines.
        scale = (((valueCount - 1) * verticalStep) / (maxValueY - minValueY))
        // Created here because onTouchEvent uses it without a check.
        gestureDetector = GestureDetector(context, MyOnGestureListener())
        setBackgroundColor(bgColor)
    }

    /**
     * Only decides whether the parent may intercept the event; every event still goes on to the
     * normal dispatch and onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return super.dispatchTouchEvent(ev)
        //获取当前位置
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                val deltaX = x - lastTouchX
                val deltaY = y - lastTouchY
                //让父控件优先处理滑动事件
                if (abs(deltaX) < abs(deltaY)) {
                    // A move that is more vertical than horizontal, measured since the previous
                    // event, lets the parent take the gesture.
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                // Claims the gesture at its start, so the parent cannot steal a horizontal drag.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        // Stores both coordinates after every event, so each MOVE is compared with the previous
        // event rather than with the DOWN point.
        lastTouchY = y.also { lastTouchX = x }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Draws back to front: grid, titles, line and fill, points, then the label mask and the y
     * labels. It first recomputes maxOffset as the item count times 200 in mode 2, or that amount
     * minus the rectangle width otherwise.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return

        // 更新最大偏移
        maxOffset =
            if (alignMode == 2)
                (dataList.size * itemSpacing).toFloat()
            else
                (dataList.size * itemSpacing - mRectF.width()).toFloat()

        // 1. 绘制虚线网格
        for (k in 0 until valueCount) {
            // The tick at index k sits 120 px per step above baselineY and starts at plotLeft, the
            // same x as the axis line.
            val y = baselineY - k * verticalStep
            canvas.drawLine(
                mRectF.left + textLeftBounds.width() + 20f, y,
                mRectF.right, y,
                dottedLinePaint
            )
        }
        // Y轴线（固定）
        canvas.drawLine(
            mRectF.left + textLeftBounds.width() + 20f, 0f,
            mRectF.left + textLeftBounds.width() + 20f, mRectF.bottom - textBottomBounds.height() - 20,
            dottedLinePaint
        )
        // 2. 绘制标题文字（固定位置，不滚动）
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.color = Color.parseColor("#999999")
        // Drawn 10 px right of the axis with its baseline at text height + 20, in the spare step
        // that onMeasure reserves above the top gridline.
        canvas.drawText(
            yAxisTitle,
            mRectF.left + textLeftBounds.width() + 20f + 10f,
            textBottomBounds.height() + 20f,
            textPaint
        )
        textPaint.textAlign = Paint.Align.RIGHT
        textPaint.color = Color.parseColor("#999999")
        // Right-aligned 20 px from the right edge, just above the baseline.
        canvas.drawText(
            xAxisTitle,
            mRectF.right - 20f,
            baselineY - 20f,
            textPaint
        )
        // The regions and the line path are rebuilt on every frame from the current offset.
        regionList.clear()
        linePath.reset()
        // 3. 绘制滚动的数据点、折线等
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = Color.parseColor("#999999")
        var xStart = 0f
        var xEnd = 0f
        // In mode 1 points run rightward from scrollOffsetX, otherwise leftward, 200 px apart. The
        // first and last points' x are kept so the fill can be closed down to the baseline.
        dataList.forEachIndexed { index, brokenLineDataIm ->
            val xPos = when (alignMode) {
                // In mode 1 with an offset of 300, item 2 lands at 300 + 400 = 700; in mode 2 it
                // lands at 300 - 400 = -100.
                1 -> scrollOffsetX + itemSpacing * index
                else -> scrollOffsetX - itemSpacing * index
            }
            if (index == 0) xStart = xPos
            xEnd = xPos
            canvas.drawText(brokenLineDataIm.content, xPos, mRectF.bottom, textPaint)
            // With the default scale of 6 and minValueY 0, a value of 80 is plotted 480 px above
            // the baseline.
            val yPos = baselineY - (brokenLineDataIm.valueY - minValueY) * scale
            if (index == 0) linePath.moveTo(xPos, yPos) else linePath.lineTo(xPos, yPos)
        }

        // 绘制折线
        canvas.drawPath(linePath, brokenLinePaint)
        // 填充折线下方区域
        if (alignMode == 1) {
            // Extends the stroked path down to the baseline at both ends, so the fill covers the
            // area under the line.
            linePath.lineTo(xEnd, baselineY)
            linePath.lineTo(xStart, baselineY)
            // A FILL paint closes the open contour back to the first point.
            canvas.drawPath(linePath, shaderPaint)
        }

        dataList.forEachIndexed { index, brokenLineDataIm ->
            val xPos = when (alignMode) {
                1 -> scrollOffsetX + itemSpacing * index
                else -> scrollOffsetX - itemSpacing * index
            }
            pointPath.reset()
            val yPos = baselineY - (brokenLineDataIm.valueY - minValueY) * scale
            // 设置可点击区域
            pointPath.addCircle(xPos, yPos, pointRadius + itemSpacing / 3, Path.Direction.CW)
            pointPath.computeBounds(regionRectF, true)

            // 绘制点
            pointPaint.color = lineColor
            // Type 1 draws a full dot on a 5 px background halo; any other type draws a ring, a
            // dot with a background centre 5 px smaller.
            when (type) {
                1 -> {
                    canvas.drawCircle(xPos, yPos, pointRadius + 5, pointPaint2)
                    canvas.drawCircle(xPos, yPos, pointRadius, pointPaint)
                }
                else -> {
                    canvas.drawCircle(xPos, yPos, pointRadius, pointPaint)
                    canvas.drawCircle(xPos, yPos, pointRadius - 5, pointPaint2)
                }
            }

            val region = Region()
            // Region.setPath needs a clip region, so the circle's own bounds are used to keep the
            // whole circle.
            region.setPath(
                pointPath, Region(
                    regionRectF.left.toInt(), regionRectF.top.toInt(),
                    regionRectF.right.toInt(), regionRectF.bottom.toInt()
                )
            )
            // Regions are added in dataList order, which is what lets onDown use a region's index
            // as an item index.
            regionList.add(region)

            if (brokenLineDataIm.isSelect) {
                when(type){
                    1 -> {
                        // The content is a CharSequence, so it is passed to StaticLayout
                        // unchanged.
                        val content = brokenLineDataIm.showContent(subtitle)
                        textPaint.color = Color.WHITE
                        textPaint.textAlign = Paint.Align.LEFT
                        textPaint.getTextBounds(
                            content.toString(),
                            0,
                            content.length,
                            hintBounds
                        )
                        // Wraps the content at labelWidth, so a long label grows downward instead
                        // of widening the bubble.
                        val staticLayout = StaticLayout(
                            content,
                            textPaint,
                            labelWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            1f,
                            0f,
                            true
                        )
                        val itemHeight = staticLayout.height
                        // StaticLayout.width is the labelWidth that was passed in, so short text
                        // shrinks the bubble to the text width + 10 px.
                        val itemWidth = if (hintBounds.width() < staticLayout.width) hintBounds.width() + 10 else staticLayout.width
                        val path = Path()

                        // Points in the upper half of the view get the bubble below them, and the
                        // others get it above, so the bubble stays on screen.
                        if (yPos < mRectF.bottom / 2) {
                            // The arrow tip is 10 px beyond the dot's edge, the arrow is 18 px
                            // tall and 36 px wide, and the box below it is itemWidth wide and
                            // itemHeight tall.
                            path.moveTo(xPos, yPos + pointRadius + 10)
                            path.lineTo(xPos - 18f, yPos + pointRadius + 10 + 18f)
                            path.lineTo(xPos - itemWidth / 2, yPos + pointRadius + 10 + 18f)
                            path.lineTo(xPos - itemWidth / 2, yPos + pointRadius + 10 + itemHeight + 18f)
                            path.lineTo(xPos + itemWidth / 2, yPos + pointRadius + 10 + itemHeight + 18f)
                            path.lineTo(xPos + itemWidth / 2, yPos + pointRadius + 10 + 18f)
                            path.lineTo(xPos + 18f, yPos + pointRadius + 10 + 18f)
                            path.lineTo(xPos, yPos + pointRadius + 10)
                            canvas.drawPath(path, linePaint)

                            canvas.save()
                            // Moves the origin to the box's top-left corner plus a 5 px inset,
                            // because StaticLayout draws from (0,0).
                            canvas.translate(
                                xPos - itemWidth / 2 + 5,
                                yPos + pointRadius + 10 + 18f
                            )
                            staticLayout.draw(canvas)
                            canvas.restore()
                        } else {
                            path.moveTo(xPos, yPos - pointRadius - 10)
                            path.lineTo(xPos - 18f, yPos - pointRadius - 10 - 18f)
                            path.lineTo(xPos - itemWidth / 2, yPos - pointRadius - 10 - 18f)
                            path.lineTo(xPos - itemWidth / 2, yPos - pointRadius - 10 - itemHeight - 18f)
                            path.lineTo(xPos + itemWidth / 2, yPos - pointRadius - 10 - itemHeight - 18f)
                            path.lineTo(xPos + itemWidth / 2, yPos - pointRadius - 10 - 18f)
                            path.lineTo(xPos + 18f, yPos - pointRadius - 10 - 18f)
                            path.lineTo(xPos, yPos - pointRadius - 10)
                            canvas.drawPath(path, linePaint)

                            canvas.save()
                            // The box top here is the arrow base minus the layout height, so the
                            // text ends just above the arrow.
                            canvas.translate(
                                xPos - itemWidth / 2 + 5,
                                yPos - pointRadius - 10 - 18f - staticLayout.height
                            )
                            staticLayout.draw(canvas)
                            canvas.restore()
                        }
                    }else -> {
                        // This changes the shared pointPaint; the next point resets it to
                        // lineColor before drawing.
                        pointPaint.color = shadowColor
                        canvas.drawCircle(xPos, yPos, pointRadius + 5, pointPaint)
                    }
                }
            }
        }

        //固定显示内容
        paintBack.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        // Must come after the points and before the y labels: it hides everything scrolled left of
        // plotLeft, and the labels are then drawn on top.
        canvas.drawRect(
            RectF(
                0f,
                0f,
                plotLeft,
                mRectF.bottom
            ),
            paintBack
        )
        //Y轴文字（固定，不滚动）
        textPaint.textAlign = Paint.Align.RIGHT
        textPaint.color = Color.parseColor("#999999")
        // The labels are right-aligned to the end of the measured column, 20 px left of the axis
        // line.
        val yLabelX = mRectF.left + textLeftBounds.width()
        for (k in 0 until valueCount) {
            val yValue = diffY * k + minValueY
            // Mode 2 shows the float text, such as 20.0, and the other modes show whole numbers,
            // such as 20.
            val displayText = when (alignMode) {
                2 -> yValue.toString()
                else -> yValue.toInt().toString()
            }
            // Each label's text baseline sits on its own gridline.
            val yTextY = baselineY - k * verticalStep
            canvas.drawText(displayText, yLabelX, yTextY, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 你可以在这里设置控件宽高的 MeasureSpec（如果直接在父布局里定义了则不用管）
        var width = MeasureSpec.getSize(widthMeasureSpec)
        // Without an exact width, such as for wrap_content, the view asks for 600 px.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = 600
        }

        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Reserves one step more than the gridlines use: 6 ticks give 720 px, which together
            // with the label row and 20 px leaves a 120 px band above the top gridline for the y
            // title.
            val contentHeight = valueCount * verticalStep
            height = textBottomBounds.height() + contentHeight + 20 + paddingBottom + paddingTop
        }
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The plot rectangle is the view minus its padding, and every drawing coordinate is taken
        // from it.
        mRectF.set(
            paddingLeft + 0f, paddingTop + 0f,
            w - paddingRight.toFloat(), height - paddingBottom.toFloat()
        )

        // 计算绘制区域参数
        plotLeft = mRectF.left + textLeftBounds.width() + 20f
        // The gridline at index 0 sits 20 px above the x-label row at the bottom.
        baselineY = mRectF.bottom - textBottomBounds.height() - 20f

        // 设置初始滚动位置
        if (alignMode == 2) {
            // Mode 2 starts with item 0 near the right edge. Whatever value is chosen here also
            // becomes minOffset, so any size change resets the scroll position.
            scrollOffsetX = mRectF.right - textBottomBounds.width() + 20f
        } else if (alignMode == 1) {
            // Mode 1 starts with item 0 one label width right of the axis.
            scrollOffsetX = plotLeft + textBottomBounds.width()
        }
        // 设置滚动边界
        minOffset = scrollOffsetX
    }

    private lateinit var gestureDetector: GestureDetector

    /**
     * Always returns true, so the view keeps receiving the rest of the gesture; the detector's
     * result and the false returned by its callbacks are ignored.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * Only drags that started right of plotLeft and inside the rectangle's size move the chart,
     * and only when the items are wider than the rectangle. GestureDetector gives distanceX as the
     * previous x minus the current x, so negating it moves the points with the finger.
     */
    private fun scrollPlain(downEvent: MotionEvent, distanceX: Float) {
        // 限制触摸区域
        if (downEvent.x > plotLeft && downEvent.x < mRectF.width() &&
            downEvent.y > 0 && downEvent.y < mRectF.height() && dataList.size * itemSpacing > mRectF.width()) {
            // 计算新的滚动位置
            val newOffset = scrollOffsetX + (-distanceX)
            // 左右边界限制
            scrollOffsetX = when {
                -newOffset > maxOffset -> -maxOffset  // 限制向左滚动的最小值
                // Keeps the offset between -maxOffset and minOffset. With 10 items and a 1080 px
                // rectangle, maxOffset is 2000 - 1080 = 920, so at the limit item 0 sits at -920
                // and item 9 at 880.
                newOffset > minOffset -> minOffset    // 限制向右滚动的最大值
                else -> newOffset
            }
            invalidate()
        }
    }

    /**
     * In mode 2 the points lie left of scrollOffsetX, so dragging right raises the offset to
     * reveal later items. The offset stays between minOffset and maxOffset, and maxOffset is only
     * refreshed in onDraw.
     */
    private fun scrollAndNotify(downEvent: MotionEvent, distanceX: Float) {
        // 限制触摸区域
        if (downEvent.x > plotLeft && downEvent.x < mRectF.width() &&
            downEvent.y > 0 && downEvent.y < mRectF.height() && dataList.size * itemSpacing > mRectF.width()) {
            // 计算滚动增量
            val scrollDelta = -distanceX

            // 左右边界限制
            if (scrollOffsetX + scrollDelta > maxOffset) {
                scrollOffsetX = maxOffset  // 限制向左滚动的最小值
                // 当滚动到极限位置时触发加载更多回调
                if (lastNotifiedOffset != scrollOffsetX && haveMore) {
                    scrollListener?.onLoadMore()
                    lastNotifiedOffset = scrollOffsetX
                }
            } else scrollOffsetX = if (scrollOffsetX + scrollDelta < minOffset) {
                // Stops at the start position, so the chart cannot scroll past its first item.
                minOffset    // 限制向右滚动的最大值
            } else scrollOffsetX + scrollDelta
            invalidate()
        }
    }

    /**
     * 触摸事件
     */
    inner class MyOnGestureListener : GestureDetector.OnGestureListener {
        override fun onShowPress(e: MotionEvent?) {
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return false
        }

        /**
         * Hit-tests the touch-down point against the regions built in the last draw. Every item is
         * updated: those whose region holds the point are selected and all others are cleared, so
         * tapping empty space clears the selection.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            if (e == null) return false
            regionList.forEachIndexed { index, region ->
                if (region.contains(e.x.toInt(), e.y.toInt())) {
                    dataList[index].content
                    dataList[index].isSelect = true
                } else {
                    dataList[index].isSelect = false
                }
                // Redraws so that the bubble or shadow follows the new selection.
                invalidate()
            }
            return false
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // e1 is the DOWN event, so both scroll methods test where the drag began, not where
            // the finger is now.
            if(alignMode == 2) scrollAndNotify(e1, distanceX) else scrollPlain(e1, distanceX)
            return false
        }

        override fun onLongPress(e: MotionEvent?) {
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Flings are not handled, so scrolling stops as soon as the finger lifts.
            return false
        }
    }

    /**
     * Implemented by the owner to supply more items. scrollAndNotify calls it in mode 2 when the
     * offset reaches maxOffset and haveMore is true.
     */
    interface OnScrollListener {
        /**
         * 右到左加载
         */
        fun onLoadMore()
    }

    companion object {}
}
