/*
 * Draws a filled chat-bubble background with a small triangular arrow behind a TextView's text.
 * Attributes choose the arrow side (type 1 puts it on the right, any other value on the left), the
 * fill colour and the corner radius. onSizeChanged rebuilds the outline path for the new size, and
 * onDraw fills it before the text is drawn on top.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.eldatro.riskconsult.R

class ChatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var type = 2
    private var radius: Float = 12f

    private var arrowHeight: Float = 20f

    private val arrowWidth: Float = 15f

    private var bgColor: Int = Color.parseColor("#FEFFFF")
    private val mRectF: RectF by lazy { RectF() }
    private val mPath: Path by lazy { Path() }
    /**
     * The paint is created on first use in onDraw, after init has read the colour attribute, so a
     * colour set in XML is applied.
     */
    private val bgPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = bgColor
        }
    }

    init {
        if (attrs != null) {
            // The when cases match positions in the R.styleable.ChatTextView array as returned by
            // getIndex; attributes that are not set keep the field defaults.
            val typeArr = context.obtainStyledAttributes(attrs, R.styleable.ChatTextView)
            val indexCount = typeArr.indexCount
            for (i in 0 until indexCount) {
                val index = typeArr.getIndex(i)
                when (index) {
                    // text type
                    2 -> {
                        type = typeArr.getInt(index, 2)
                    }
                    // background color
                    0 -> {
                        bgColor = typeArr.getColor(index, Color.parseColor("#FEFFFF"))
                    }
                    // corner radius
                    1 -> {
                        radius = typeArr.getDimension(index, 12f)
                    }
                }
            }
            typeArr.recycle()
        }
    }

    /**
     * 绘制区域
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.drawPath(mPath, bgPaint)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // With a zero dimension there is nothing to outline, so mPath keeps what it held.
        if (w == 0 || h == 0) return
        if (type == 1) {
            //right
            mRectF.set(0f, 0f, w - arrowWidth, h.toFloat())
            // Reset is needed because onSizeChanged can run again, and without it each resize
            // would add another outline.
            mPath.reset()
            mPath.addRoundRect(mRectF, radius, radius, Path.Direction.CCW)
            // The arrow tip sits at 1.5 × arrowHeight, between base points at arrowHeight and 2 ×
            // arrowHeight; for w = 200 the body spans x 0..185, the tip is (200, 30) and the base
            // runs (185, 20)-(185, 40).
            mPath.moveTo(w.toFloat(), arrowHeight + (arrowHeight / 2))
            mPath.lineTo((w - arrowWidth), arrowHeight)
            mPath.lineTo((w - arrowWidth), arrowHeight * 2)
            mPath.close()
        } else {
            //left
            mRectF.set(arrowWidth, 0f, w.toFloat(), h.toFloat())
            mPath.reset()
            mPath.addRoundRect(mRectF, radius, radius, Path.Direction.CCW)
            // Mirror of the right-hand case: the body starts at x = arrowWidth (15) and the tip
            // touches the left edge at (0, 30).
            mPath.moveTo(0f, arrowHeight + (arrowHeight / 2))
            mPath.lineTo(arrowWidth, arrowHeight)
            mPath.lineTo(arrowWidth, arrowHeight * 2)
            mPath.close()
        }
    }
}
