/*
 * Places the units outward from the centre by their index distance from curIndex, plus the drag
 * offset. It draws them and records each unit's hit region and bar-top point while drawing. For a
 * non-empty list, touch handling is handed entirely to the lazily built RuleScroller. That
 * scroller's pending animation messages are cancelled when the view leaves the window.
 */
package com.eldatro.riskconsult.widget.rule

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.max

/**
 * Horizontal ruler of units (the days of a month in the score details): each unit shows its label
 * on top and a bar as high as its score. The current unit sits in the middle and is highlighted;
 * dragging or flinging moves the ruler unit by unit, a tap selects the unit tapped. Every new
 * selection is reported to the [OnScrollListener].
 */
class RuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnScrollListener {
        fun onItemSelected(view: RuleView, data: RuleBeenIm)
    }

    private val density = resources.displayMetrics.density

    /** The units, in order. */
    var rules: List<RuleBeenIm> = emptyList()
        private set

    /** Index of the unit at the centre. */
    var curIndex = 0

    /** Drag offset in px of the ruler from the current unit's centre position. */
    var offset = 0

    /** Width of one unit in px. */
    var unitWidth = (48 * density).toInt()

    var scrolling = false

    var scrollListener: OnScrollListener? = null
        private set

    val scroller: RuleScroller by lazy { RuleViewScroller(this)() }

    private val textRect by lazy(RuleViewTextRect)
    private val barRect by lazy(RuleViewRegionRectF)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = density
        color = Color.parseColor("#E4E7F4")
    }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setScrollListener(listener: OnScrollListener?) {
        scrollListener = listener
    }

    /** Shows [list], centred on its current unit (the first one if none is current), and reports that unit. */
    fun setData(list: List<RuleBeenIm>) {
        rules = list
        offset = 0
        // The first unit flagged current wins. With none flagged, or an empty list, the index
        // falls back to 0.
        curIndex = list.indexOfFirst { it.isCurrent }.let { if (it < 0) 0 else it }
        // Clears the flag on every other unit, so onDraw highlights exactly one unit whenever the
        // list is not empty.
        list.forEachIndexed { i, rule -> rule.isCurrent = i == curIndex }
        invalidate()
        // Nothing is reported for an empty list. A listener set after this call misses this first
        // report.
        list.getOrNull(curIndex)?.let { scrollListener?.onItemSelected(this, it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height is 120 dp unless the parent fixes it or caps it lower. The width always takes
        // the spec's size, whatever its mode.
        val height = resolveSize((120 * density).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rules.isEmpty()) return
        val centerX = width / 2f
        // The bounds of a single digit give the label height used to place the baseline.
        textPaint.getTextBounds("0", 0, 1, textRect)
        val textHeight = textRect.height()
        val labelBaseline = paddingTop + textHeight + 4 * density
        val barBottom = height - paddingBottom - 8 * density
        val barTopLimit = labelBaseline + 10 * density
        // Clamped to at least 1, so an all-zero list divides by 1 instead of by zero.
        val maxScore = max(rules.maxOf { it.ruleScore }, 1)
        val barWidth = unitWidth * 0.4f
        canvas.drawLine(0f, barBottom, width.toFloat(), barBottom, linePaint)
        rules.forEachIndexed { i, rule ->
            val x = centerX + (i - curIndex) * unitWidth + offset
            // x comes from the unit's index distance to curIndex plus offset. Example: width 1080,
            // unitWidth 144, curIndex 5, i 7 and offset -20 give x = 540 + 288 - 20 = 808, so the
            // unit spans 736 to 880.
            val left = (x - unitWidth / 2f).toInt()
            val right = (x + unitWidth / 2f).toInt()
            // The region covers the full height and is set before the off-screen check below. So
            // every unit's region and point reflect this frame, whether the unit is drawn or not.
            rule.region.set(left, 0, right, height)
            // Bars scale linearly between barBottom and barTopLimit. Example: barBottom 340,
            // barTopLimit 80, score 30 and maxScore 60 give top = 340 - 260 * 30 / 60 = 210.
            val top = barBottom - (barBottom - barTopLimit) * rule.ruleScore / maxScore
            rule.point.set(x, top)
            // Units wholly outside the view are skipped from here on, which only saves drawing.
            if (right < 0 || left > width) return@forEachIndexed
            val color = when {
                rule.isCurrent -> Color.parseColor("#5185F6")
                rule.isFuture -> Color.parseColor("#D5D8E2")
                else -> Color.parseColor("#A9C3F8")
            }
            textPaint.color = if (rule.isCurrent) Color.parseColor("#5185F6") else Color.parseColor("#8F959F")
            canvas.drawText(rule.topStr, x, labelBaseline, textPaint)
            canvas.drawLine(x, barBottom, x, barBottom + 4 * density, linePaint)
            // A zero score keeps its label and tick but draws no bar.
            if (rule.ruleScore > 0) {
                barPaint.color = color
                barRect.set(x - barWidth / 2, top, x + barWidth / 2, barBottom)
                canvas.drawRoundRect(barRect, barWidth / 4, barWidth / 4, barPaint)
            }
        }
        // centre marker
        barPaint.color = Color.parseColor("#5185F6")
        canvas.drawCircle(centerX, barBottom + 4 * density, 3 * density, barPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no units, the gesture goes to the default View handling and never reaches the
        // scroller.
        if (rules.isEmpty()) return super.onTouchEvent(event)
        // Keeps the parent from taking over the gesture until it ends with UP or CANCEL, so a drag
        // is not taken away midway.
        parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL)
        return scroller.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the scroller's queued animation steps, so none of them run after the view is
        // detached.
        scroller.cancelAnimationMessages()
    }
}
