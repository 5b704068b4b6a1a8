/*
 * Replaces a run of text with a pill-shaped label. getSize reserves room for the label text at a
 * smaller size, plus side padding and a trailing gap. draw then paints the rounded background and
 * the text into that room. Both methods shrink the shared Paint to tagTextSize and restore its
 * size, colour and style before returning, so the text after the span is drawn with the caller's
 * paint unchanged.
 */
package com.eldatro.riskconsult.span

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import android.util.TypedValue

/**
 * Draws its text as a small tag: a rounded rectangle in [bgColor] with the text in [textColor]
 * on top, followed by a gap before the next character. [radius] is in dp.
 */
open class RoundBackgroundColorSpan @JvmOverloads constructor(
    private val bgColor: Int,
    private val textColor: Int,
    private val radius: Float = 3f
) : ReplacementSpan() {

    /**
     * Density of the system display metrics, so 4 dp becomes 12 px on a density-3 screen.
     */
    private val dp = Resources.getSystem().displayMetrics.density
    private val padH get() = 4 * dp
    private val gap get() = 4 * dp
    private val rect = RectF()

    /** Text size of the tag, relative to the paint of the surrounding text. */
    protected open fun tagTextSize(paint: Paint): Float = paint.textSize * 0.85f

    /**
     * Width is the label text plus two paddings plus the gap; e.g. 30 px of text at density 2
     * gives 30 + 16 + 8 = 54.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (text == null) return 0
        val old = paint.textSize
        paint.textSize = tagTextSize(paint)
        val width = paint.measureText(text, start, end)
        paint.textSize = old
        return (width + padH * 2 + gap).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (text == null) return
        val oldColor = paint.color
        val oldSize = paint.textSize
        val oldStyle = paint.style
        // The tag is centred on the line's own text.
        val lineFm = paint.fontMetrics
        // Ascent is negative, so adding half of ascent plus descent to the baseline gives the
        // vertical middle of the surrounding glyphs.
        val centerY = y + (lineFm.ascent + lineFm.descent) / 2
        paint.textSize = tagTextSize(paint)
        val textWidth = paint.measureText(text, start, end)
        val fm = paint.fontMetrics
        // As high as the tag text plus a little padding.
        val halfHeight = (fm.descent - fm.ascent) / 2 + dp
        rect.set(x, centerY - halfHeight, x + textWidth + padH * 2, centerY + halfHeight)
        paint.style = Paint.Style.FILL
        paint.color = bgColor
        val r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, Resources.getSystem().displayMetrics)
        canvas.drawRoundRect(rect, r, r, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + padH, centerY - (fm.ascent + fm.descent) / 2, paint)
        paint.color = oldColor
        paint.textSize = oldSize
        paint.style = oldStyle
    }
}
