package com.eldatro.riskconsult.ui.consultation.rtc.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Pans a zoomed video view inside its frame (RTCActivity). Moves are taken from the raw screen
 * positions, because the view's own coordinates shift while it moves. The view never leaves a gap
 * at the frame's edges: at scale 1 it cannot move at all.
 */
class ScrollGestureListener(private val targetView: View, private val frame: View) :
    GestureDetector.SimpleOnGestureListener() {

    private var lastRawX = 0f
    private var lastRawY = 0f

    /**
     * Records the start point. Returning true is what lets the detector go on to report scrolls.
     */
    override fun onDown(e: MotionEvent): Boolean {
        lastRawX = e.rawX
        lastRawY = e.rawY
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // The step since the previous event in screen pixels, e.g. rawX 300 then 340 moves the
        // view 40 px to the right.
        val dx = e2.rawX - lastRawX
        val dy = e2.rawY - lastRawY
        lastRawX = e2.rawX
        lastRawY = e2.rawY
        targetView.translationX += dx
        targetView.translationY += dy
        keepInFrame()
        return true
    }

    /** Limits the translation so the scaled view still covers the frame. */
    fun keepInFrame() {
        // With the default centre pivot, the scaled view overhangs each side by half its extra
        // size, e.g. width 1000 at scale 2 in a 1000-wide frame gives maxX 500. A view no larger
        // than the frame gets 0 and stays in place.
        val maxX = ((targetView.width * targetView.scaleX - frame.width) / 2f).coerceAtLeast(0f)
        val maxY = ((targetView.height * targetView.scaleY - frame.height) / 2f).coerceAtLeast(0f)
        targetView.translationX = targetView.translationX.coerceIn(-maxX, maxX)
        targetView.translationY = targetView.translationY.coerceIn(-maxY, maxY)
    }
}
