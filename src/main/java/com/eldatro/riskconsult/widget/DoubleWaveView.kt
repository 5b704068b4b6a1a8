/*
 * Draws two translucent white waves across the lower part of the view and slides them sideways in
 * a loop. startAnimation is posted so the view has its size first, then runs a ValueAnimator whose
 * value becomes offset. Each update invalidates the view, and onDraw rebuilds both wave paths from
 * offset and the cached size. The animator is kept so onDetachedFromWindow can cancel it.
 */
package com.eldatro.riskconsult.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 *双波浪效果
 */
public class DoubleWaveView : View {


   private val mPaint by lazy {
        Paint().apply {
           style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
    }
    private val mPath by lazy { Path() }

    /**
     * These are read once on first use and never updated, so they keep the size seen the first
     * time onDraw or the posted animation runs.
     */
    private val widths by lazy { width }
    private val heights by lazy { height }
    /**
     * Horizontal shift in pixels, from 0 up to widths, written by the animator.
     */
    private var offset = 0
    private var animator: ValueAnimator? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int?) : super(
        context,
        attributeSet
    )


    /**
     * 启动动画
     */
    public fun startAnimation(){
        post {
            // Sweeping offset across exactly one width matches one wave period, so the jump from
            // widths back to 0 on each repeat lines up and the motion looks continuous.
            val animator = ValueAnimator.ofInt(0, widths)
            animator.duration = 5000
            animator.repeatCount = ValueAnimator.INFINITE
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener {
                offset = it.animatedValue as Int
                invalidate()
            }
            animator.start()
            this.animator = animator
        }
    }

    // The wave repeats without end, so it is stopped when the view leaves the window.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPath.reset() // 清空路径
        mPaint.color = Color.parseColor("#1affffff") // 设置第一条波浪颜色
        //将绘制的起点放到左侧，然后画一条周期波浪线
        mPath.moveTo((-widths + offset).toFloat(), (heights / 5 * 3).toFloat())
        // 依次绘制3个周期的贝塞尔曲线
        var i = 0
        // Each loop adds one period made of two half-waves of widths/2, with control points 40 px
        // above and below the baseline, so each crest peaks 20 px off it. With width 1000 and
        // offset 0 the line runs from x = -1000 to 2000, so any offset from 0 to 1000 still spans
        // the screen.
        while (i <3 ) {
            mPath.rQuadTo(
                (widths / 4).toFloat(),
                -40f,
                (widths / 2).toFloat(),
                0f
            )
            mPath.rQuadTo(
                (widths / 4).toFloat(),
                40f,
                (widths / 2).toFloat(),
                0f
            )
            i++
        }
        // 到了最后一个点，将底下的填充色也设置
        mPath.lineTo(widths.toFloat(), heights.toFloat())
        // Dropping to the bottom corners and closing the path turns the line into a shape filled
        // down to the bottom edge.
        mPath.lineTo(0f, heights.toFloat())
        mPath.close() // 闭合提交给画布，显示
        //绘制第一条透明的波浪线
        canvas.drawPath(mPath, mPaint)
        mPaint.reset()
        mPaint.color = Color.parseColor("#1affffff")
        //绘制第二条线的起点
        mPath.moveTo((-widths + offset).toFloat(), (heights / 5 * 3).toFloat())
        // 依次绘制3个周期的贝塞尔曲线
        var j = 0
        // This is the same curve with the signs swapped, so the second wave mirrors the first and
        // its crests sit under the first wave's troughs.
        while (j < 3) {
            mPath.rQuadTo(
                (widths / 4).toFloat(),
                40f,
                (widths / 2).toFloat(),
                0f
            )
            mPath.rQuadTo(
                (widths / 4).toFloat(),
                -40f,
                (widths / 2).toFloat(),
                0f
            )
            j++
        }
        // 到了最后一个点，将底下的填充色也设置
        mPath.lineTo(widths.toFloat(), heights.toFloat())
        mPath.lineTo(0f, heights.toFloat())
        mPath.close()

//绘制第二条透明的波浪线
        canvas.drawPath(mPath, mPaint)
    }
}
