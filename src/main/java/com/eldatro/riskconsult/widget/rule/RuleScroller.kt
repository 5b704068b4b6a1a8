/*
 * Turns horizontal touch input into integer scroll deltas for a ScrollingListener, and animates
 * flings and programmatic scrolls with an Android Scroller. Finger moves are reported directly
 * from onTouchEvent. Flings and smoothScrollBy instead start the scroller at x 0, and the Handler
 * callback polls it, reporting the change since the last poll. The touch code and the callback
 * share scrollX, isScrolling and the scroller. When a scroll animation finishes, a justify pass
 * runs, and onScrollStopped is reported once the scroller is finished.
 */
package com.eldatro.riskconsult.widget.rule

import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.Scroller
import kotlin.math.abs

/**
 * Handles horizontal touch scrolling and fling animation, reporting progress to a [ScrollingListener].
 */
class RuleScroller(
    val context: Context,
    val listener: ScrollingListener
) {
    //中心滚动动画
    lateinit var animationHandler: Handler

    init {
        // The callback reports scrollX minus currX. For a rightward fling with velocityX 1000, the
        // scroller gets velocity -1000, so currX moving from 0 to -30 yields delta 30, the same
        // sign as a rightward finger move. The callback re-posts the same message until the
        // scroller finishes.
        animationHandler = Handler(Handler.Callback { message ->
            scroller.computeScrollOffset()
            val currX = scroller.currX
            val delta = scrollX - currX
            scrollX = currX
            if (delta != 0) {
                listener.onScrolled(delta)
            }
            // Positions are integers and the threshold is 1, so this snaps only when currX already
            // equals finalX; it then marks the scroller finished.
            if (abs(currX - scroller.finalX) < MIN_DELTA_FOR_SCROLLING) {
                scrollX = scroller.finalX
                scroller.forceFinished(true)
            }
            if (!scroller.isFinished) {
                animationHandler.sendEmptyMessage(message.what)
            } else if (message.what == MESSAGE_SCROLL) {
                listener.onScrollEnded()
                startAnimation(MESSAGE_JUSTIFY)
            } else {
                if (isScrolling) {
                    listener.onScrollStopped()
                    isScrolling = false
                }
            }
            return@Callback true
        })
    }

    var scrollX = 0 //上次滑动的位置
    var lastTouchX = 0f //上次触摸事件的位置

    var isScrolling = false //是否正在滑动
    var downTouchX = 0f //按下事件的位置

    val scroller by lazy {
        Scroller(context).apply {
            setFriction(SCROLLING_DURATION_SLOW)
        }
    }

    private val gestureListener by lazy {
        object : GestureDetector.SimpleOnGestureListener(){
            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean = true

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // scrollX is reset to match the fling's start at 0, so the first poll's delta is
                // measured from that start; the horizontal range is unbounded and the vertical
                // range is zero.
                scrollX = 0
                val velocity = (-velocityX).toInt()
                scroller.fling(0, scrollX, velocity, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0)
                startAnimation(MESSAGE_SCROLL)
                return true
            }
        }
    }
    //手势识别器
    private val gestureDetector by lazy {
        GestureDetector(context,gestureListener).apply {
            setIsLongpressEnabled(true)
        }
    }

    /**
     * Cancel the scroll.
     */
    fun cancelAnimationMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL)
        animationHandler.removeMessages(MESSAGE_JUSTIFY)
    }

    /**
     * 开始滑动动画
     * @param what
     */
    fun startAnimation(what: Int) {
        // Both message kinds are cleared first, so only one polling loop runs on the handler.
        cancelAnimationMessages()
        animationHandler.sendEmptyMessage(what)
    }

    /**
     * 处理触摸事件，滑动，弹跳操作
     * @param event
     * @return
     */
    fun onTouchEvent(event: MotionEvent):Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                downTouchX = event.x
                // Touching down stops any running animation, so the finger takes over immediately.
                scroller.forceFinished(true)
                cancelAnimationMessages()
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = (event.x - lastTouchX).toInt()
                // Moves are ignored until the finger is more than 10 px from the down point. With
                // a down at 100, a move to 108 reports nothing, and a move to 112 reports 12 at
                // once because lastTouchX is still 100.
                if (abs(downTouchX - event.x) > SCROLL_DELAY_THRESHOLD) {
                    if (dx != 0) {
                        if (!isScrolling) {
                            isScrolling = true
                            listener.onStarted()
                        }
                        listener.onScrolled(dx)
                        lastTouchX = event.x
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                if (abs(downTouchX - event.x) <= SCROLL_DELAY_THRESHOLD) {
                    listener.onTap(event.x, event.y)
                }
            }
        }
        // The detector returns true for a fling, which starts its own animation; otherwise a
        // release ends the scroll here.
        if (!gestureDetector.onTouchEvent(event)) {
            if (event.action == MotionEvent.ACTION_UP) {
                listener.onScrollEnded()
                startAnimation(MESSAGE_JUSTIFY)
            }
        }
        return true
    }

    /**
     * 初始滑动
     * @param distance
     */
    fun smoothScrollBy(distance: Int, time: Int) {
        //停止滑动
        scroller.forceFinished(true)
        scrollX = 0
        //平滑滑动,滑动到distance 时间400
        scroller.startScroll(0, 0, distance, 0, if (time != 0) time else SCROLLING_DURATION)
        startAnimation(MESSAGE_SCROLL)
        if (!isScrolling) {
            isScrolling = true
            listener.onStarted()
        }
    }

    interface ScrollingListener {
        // Scrolling events
        fun onStarted()

        fun onScrolled(delta: Int)

        fun onScrollEnded()

        fun onScrollStopped()

        fun onTap(x: Float, y: Float) //点击
    }

    companion object {
        //滑动持续的时间
        private const val SCROLLING_DURATION = 400

        // Minimum delta for scrolling
        private const val MIN_DELTA_FOR_SCROLLING = 1

        // Px阈值确定了很合
        const val SCROLL_DELAY_THRESHOLD = 10

        // Animation messages
        private const val MESSAGE_SCROLL = 0
        private const val MESSAGE_JUSTIFY = 1

        // 滑动慢速
        private const val SCROLLING_DURATION_SLOW = 0.05f
    }
}
