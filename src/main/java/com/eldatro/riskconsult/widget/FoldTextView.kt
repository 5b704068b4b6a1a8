/*
 * Shows text cut to a set number of lines with a tip to expand it, and optionally a tip to fold it
 * back again. setText waits for the first pre-draw so the width is known, then applyText lays out
 * the full text and foldLayout trims it and sets overMaxLine. While the text is folded, onDraw
 * paints the tip and records its touch box; while it is expanded, setText appends the collapse tip
 * and records that box. onTouchEvent checks taps with hitFoldArea, flips expand and calls setText
 * with the stored original again.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import com.eldatro.riskconsult.R

/**
 *描述 ： 可折叠/展开/不展开的TextView
 */
class FoldTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        attributeSet?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FoldTextView)
            mShowMaxLine = typedArray.getInt(R.styleable.FoldTextView_foldShowMaxLine, DEFAULT_SHOW_MAX_LINE)
            mTipGravity = typedArray.getInt(R.styleable.FoldTextView_foldTipGravity, END)
            mTipColor = typedArray.getColor(R.styleable.FoldTextView_foldTipColor, DEFAULT_TIP_COLOR)
            mTipClickable = typedArray.getBoolean(R.styleable.FoldTextView_foldTipClickable, false)
            mFoldText = typedArray.getString(R.styleable.FoldTextView_actionFoldText)
            mExpandText = typedArray.getString(R.styleable.FoldTextView_actionExpandText)
            showTipAfterExpand = typedArray.getBoolean(R.styleable.FoldTextView_foldTipAfterExpand, false)
            typedArray.recycle()
        }
        // A missing or empty attribute falls back to the built-in hints; mFoldText is the tip
        // shown while folded, mExpandText the one shown after expanding.
        if (TextUtils.isEmpty(mExpandText)) mExpandText = collapseHint
        if (TextUtils.isEmpty(mFoldText)) mFoldText = expandHint
        if (mTipGravity == END) {
            mFoldText = "  $mFoldText"
        }
        // The tip paint takes the body text size so the tip lines up with and measures like the
        // body text.
        this.mPaint.textSize = this.textSize
        this.mPaint.color = this.mTipColor
    }

    companion object {
        /*-------------------------公共变量/默认值常量------------------------*/
        const val DEFAULT_SHOW_MAX_LINE = 4
        const val DEFAULT_TIP_COLOR : Int = Color.WHITE
        @JvmField val END = 0
        //默认值组
        private val expandHint = "【展开】"
        private val collapseHint = "  【 收起 】"
        private val ellipsis = "..."
    }

    /*-------------------------使用过程中的变量------------------------*/
    //原始内容
    var mOriginalText : String = ""
    //画笔
    var mPaint = Paint()
    //是否已展开
    private var expand = false
    //原始文本的行数
    var originalLineCount = 0
    var hasPreDrawn = false
    private var overMaxLine = false
    var clickTime : Long = 0
    //文字互动区域起点/终点
    var minX = .0f
    /**
     * minX..maxX and minY..maxY bound the tip's touch area; onDraw and the expanded branch of
     * setText write them, and hitFoldArea reads them. middleY matters only when the collapse tip
     * wraps onto a new line.
     */
    var maxX = .0f
    var minY = .0f
    var middleY = .0f
    var maxY = .0f
    /*-------------------------可选属性组及默认值变量-----------------------*/
    var mFoldText : String? = ""                //未展开文本
    var mExpandText : String? = ""              // 已展开文本
    var mShowMaxLine = DEFAULT_SHOW_MAX_LINE    // 展示的最大行数
    var mTipGravity = END                       //提示文字位置
    var mTipColor = 0                           //提示文字颜色
    var mTipClickable = false                   //提示文字是否可以点击
    private var showTipAfterExpand = false      //展开后是否还显示收起提示

    /**
     * These setters only store a flag; expand and showTipAfterExpand take effect on the next
     * setText, and overMaxLine on the next draw.
     */
    fun setExpand(expand: Boolean) {
        this.expand = expand
    }

    fun setOverMaxLine(overMaxLine: Boolean) {
        this.overMaxLine = overMaxLine
    }

    fun setShowTipAfterExpand(showTipAfterExpand: Boolean) {
        this.showTipAfterExpand = showTipAfterExpand
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (TextUtils.isEmpty(text) || mShowMaxLine == 0) {
            super.setText(text, type)
            return
        }
        if (expand) {
            val stringBuilder = SpannableStringBuilder(mOriginalText)
            if (showTipAfterExpand) {
                stringBuilder.append(mExpandText)
                val span = ForegroundColorSpan(mTipColor)
                stringBuilder.setSpan(span, stringBuilder.length - mExpandText!!.length, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            super.setText(stringBuilder, type)
            val lineCount = lineCount
            val layout = layout

            // tipStart is the index where the collapse tip begins, or the text end when no tip is
            // shown.
            val tipStart = stringBuilder.length - (if (showTipAfterExpand) mExpandText!!.length else 0)
            minX = paddingLeft + layout.getPrimaryHorizontal((tipStart - 1).coerceAtLeast(0))
            maxX = paddingLeft + layout.getPrimaryHorizontal(stringBuilder.length)

            val measureRect = Rect()
            // originalLineCount - 1 is the last line of the text without the tip. If appending the
            // tip added a line, the box is two line heights tall with middleY between them;
            // otherwise it is one line tall.
            layout.getLineBounds(originalLineCount - 1, measureRect)
            if (lineCount > originalLineCount) {
                minY = (paddingTop + measureRect.top).toFloat()
                middleY = minY + paint.fontMetrics.descent - paint.fontMetrics.ascent
                maxY = middleY + paint.fontMetrics.descent - paint.fontMetrics.ascent
            } else {
                minY = (paddingTop + measureRect.top).toFloat()
                maxY = minY + paint.fontMetrics.descent - paint.fontMetrics.ascent
            }
            return
        }
        // The first call waits until the view is about to draw so its width is known; hasPreDrawn sends
        // later calls straight through.
        if (!hasPreDrawn) {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener is removed first so it fires only once, and returning true lets
                    // the pending draw go ahead.
                    viewTreeObserver.removeOnPreDrawListener(this)
                    hasPreDrawn = true
                    applyText(text, type)
                    return true
                }
            })
        } else
            applyText(text, type)

    }

    /**
     * 设置原始文本，布局完成后再进行折叠
     */
    fun applyText(sequence: CharSequence?, type : BufferType?) {
        this.mOriginalText = sequence.toString()
        var textLayout = layout
        // Reuses the current layout if it already shows the original text; otherwise it sets the
        // full text so its lines can be measured.
        if (textLayout == null || textLayout.text != mOriginalText) {
            super.setText(mOriginalText, type)
            textLayout = layout
        }
        if (textLayout == null)
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    foldLayout(layout, type)
                }
            })
        else
            foldLayout(textLayout, type)
    }

    /**
     * 判断点击焦点区域
     */
    fun hitFoldArea(x : Float, y : Float): Boolean {
        // When minX < maxX the tip sits on one line and the box is a plain rectangle. When the tip
        // wraps, the upper part counts from minX rightwards between minY and middleY, and the
        // lower part from maxX leftwards between middleY and maxY. For example, with minX 600 and
        // maxX 80, a tap at x 50 in the lower band hits.
        if (minX < maxX) {
            if (x in minX..maxX) {
                if (y in minY..maxY)
                    return true
            }
        } else {
            if (x <= maxX) {
                if (y in middleY..maxY)
                    return true
            }
            if (x >= minX) {
                if (y in minY..middleY) {
                    return true
                }
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The tip is drawn only while cut text is folded. Its box spans one line height above
        // paddingBottom, and the baseline sits one descent above that edge.
        if (overMaxLine && !expand) {
            if (mTipGravity == END) {
                minX = (width - paddingLeft - paddingRight - paint.measureText(mFoldText)).toFloat()
                maxX = (width - paddingLeft - paddingRight).toFloat()
            } else {
                minX = paddingLeft.toFloat()
                maxX = minX + paint.measureText(mFoldText)
            }
            minY = height - (paint.fontMetrics.descent - paint.fontMetrics.ascent) - paddingBottom
            maxY = (height - paddingBottom).toFloat()
            canvas?.drawText(mFoldText, minX, height - paint.fontMetrics.descent - paddingBottom, mPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (mTipClickable) {
            when(event?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    clickTime = System.currentTimeMillis()
                    // A view that does not claim ACTION_DOWN gets no later events of the gesture,
                    // so a non-clickable view claims the down when it lands on the tip.
                    if (!isClickable && hitFoldArea(event.x, event.y)) {
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val costTime = System.currentTimeMillis() - clickTime
                    clickTime = 0
                    // Only a press shorter than the tap timeout that ends on the tip counts; it
                    // flips expand and re-runs setText with the full original text.
                    if (costTime < ViewConfiguration.getTapTimeout()) {
                        if (hitFoldArea(event.x, event.y)) {
                            expand = !expand
                            setText(mOriginalText)
                            return true
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun foldLayout(textLayout: Layout, type: BufferType?) {
        // The expanded branch of setText uses this full-text line count to find where the collapse
        // tip starts.
        originalLineCount = textLayout.lineCount
        overMaxLine = false
        if (textLayout.lineCount > mShowMaxLine) {
            overMaxLine = true
            val stringBuilder = SpannableStringBuilder()
            val currentLine = mShowMaxLine - 1
            val lineStart = textLayout.getLineStart(currentLine)
            var lineVisibleEnd = textLayout.getLineVisibleEnd(currentLine)
            if (mTipGravity == END) {
                val builder = StringBuilder(ellipsis)
                        .append("  ")
                        .append(mFoldText)
                // Measuring backwards from the visible end, breakText counts how many trailing
                // characters fit in the width of the ellipsis, the spaces and the tip, and cutting
                // that many leaves room for them. For example, with a visible end of 160 and 9
                // characters fitting, characters 0 to 150 are kept.
                val rem = paint.breakText(mOriginalText, lineStart, lineVisibleEnd, false, paint.measureText(builder.toString()), null)
                lineVisibleEnd -= rem
            } else
                lineVisibleEnd--
            stringBuilder.append(mOriginalText.subSequence(0, lineVisibleEnd))
                    .append(ellipsis)
            // Outside END mode, one character gives way to the ellipsis, and a newline adds an
            // empty bottom line where onDraw paints the tip.
            if (!(mTipGravity == END))
                stringBuilder.append("\n")
            super.setText(stringBuilder, type)
        }
    }
}
