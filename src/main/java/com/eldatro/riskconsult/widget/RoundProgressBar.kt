/*
 * Draws a ring-shaped progress indicator. onMeasure asks for a 48dp square unless the parent fixes
 * the size. onDraw strokes a full ring and then an arc over it, on the same oval and with one
 * shared Paint. Setting mMax or mCurrent clamps the value and invalidates, so the next onDraw uses
 * the new fraction.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Circular progress: a grey ring with a blue arc from 12 o'clock covering [mCurrent] / [mMax].
 */
class RoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Values of zero or below are stored as 1, so the sweep in onDraw never divides by zero.
     */
    var mMax: Int = 100
        set(value) {
            field = if (value > 0) value else 1
            invalidate()
        }

    /** Current progress, kept within 0..[mMax]; setting it redraws the ring. */
    var mCurrent: Int = 0
        set(value) {
            field = value.coerceIn(0, mMax)
            invalidate()
        }

    var ringColor: Int = Color.parseColor("#E4E7F4")
    var progressColor: Int = Color.parseColor("#75A1F3")
    /**
     * Stroke width in px, 4dp times the display density; for example, density 3 gives 12px.
     */
    var ringWidth: Float = 4 * resources.displayMetrics.density

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Default side of 48dp, used as it is when the spec is unspecified and capped by an
        // AT_MOST limit.
        val def = (48 * resources.displayMetrics.density).toInt()
        val w = resolveSize(def, widthMeasureSpec)
        val h = resolveSize(def, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Side of the largest square inside the padding; a view with no room left inside its
        // padding draws nothing.
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // The stroke is centred on the oval, so half the ring width comes off each side: a 144px
        // square with a 12px stroke gives r = 66, and the outer edge lands 72px from the centre.
        val r = (size - ringWidth) / 2
        oval.set(cx - r, cy - r, cx + r, cy + r)
        paint.strokeWidth = ringWidth
        paint.color = ringColor
        canvas.drawOval(oval, paint)
        paint.color = progressColor
        // Starts at -90° (12 o'clock) and sweeps clockwise; 25 of 100 gives a 90° sweep.
        canvas.drawArc(oval, -90f, 360f * mCurrent / mMax, false, paint)
    }
}
