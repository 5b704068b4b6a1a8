/*
 * Attaches one touch listener to the target view and feeds a ScaleGestureDetector and a
 * ScrollGestureBinder from it. Both drive a shared ScrollGestureListener that keeps the view
 * inside the frame. Zoom sets scaleX and scaleY together, and pan sets the translation.
 * setScalable turns both on, and turning it off snaps the view back to its plain size and place.
 */
package com.eldatro.riskconsult.ui.consultation.rtc.gesture

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup

/**
 * Pinch zoom (1x to [MAX_SCALE]) and pan for a video view inside its frame (RTCActivity binds its
 * three TXCloudVideoViews). The touch listener never consumes events, so a plain tap still
 * reaches the view's click listener.
 */
class GestureViewBinder private constructor(context: Context, frame: ViewGroup, private val targetView: View) {

    private val scrollListener = ScrollGestureListener(targetView, frame)
    private val scrollBinder = ScrollGestureBinder(context, scrollListener)
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The new scale is the old one times the pinch factor, kept within 1..MAX_SCALE, e.g.
            // 3x pinched by 1.5 gives 4.5, stored as 4.
            val scale = (targetView.scaleX * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            targetView.scaleX = scale
            targetView.scaleY = scale
            // Zooming out lowers the allowed translation, so the pan is clamped again right away.
            scrollListener.keepInFrame()
            return true
        }
    })

    /** Off until set: without it the view keeps its size and place. */
    private var scalable = false

    init {
        targetView.setOnTouchListener { _, event ->
            if (scalable) {
                scaleDetector.onTouchEvent(event)
                // One finger pans; a pinch in progress only zooms.
                if (!scaleDetector.isInProgress && event.pointerCount == 1) scrollBinder.onTouchEvent(event)
                // A cancelled gesture is clamped once more, so the view is not left past an edge
                // of the frame.
                if (event.actionMasked == MotionEvent.ACTION_CANCEL) scrollListener.keepInFrame()
            }
            false
        }
    }

    /**
     * Returns this so a call to bind can be chained, e.g. bind(...).setScalable(true).
     */
    fun setScalable(scalable: Boolean): GestureViewBinder {
        this.scalable = scalable
        if (!scalable) {
            targetView.scaleX = 1f
            targetView.scaleY = 1f
            targetView.translationX = 0f
            targetView.translationY = 0f
        }
        return this
    }

    fun isScalable(): Boolean = scalable

    companion object {
        const val MAX_SCALE = 4f

        @JvmStatic
        fun bind(context: Context, frame: ViewGroup, targetView: View): GestureViewBinder =
            GestureViewBinder(context, frame, targetView)
    }
}
