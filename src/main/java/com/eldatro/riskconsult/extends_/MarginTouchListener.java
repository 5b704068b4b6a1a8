/*
 * Lets a GestureDetector watch touches on a RecyclerView without taking them, with the detector's
 * answer deciding what onTouch returns.
 */
package com.eldatro.riskconsult.extends_;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener that feeds events to the gesture detector, but only when the touched view is a
 * RecyclerView.
 */
public final class MarginTouchListener implements View.OnTouchListener {
    /**
     * setOnMarginClickListener builds this detector around a MarginTapListener.
     */
    public final GestureDetector gestureDetector;

    public MarginTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // false is the default answer, which leaves the event to the view's own handling.
        boolean retVal = false;
        // The && short-circuits, so other views never reach the detector and get false. The event
        // counts as consumed only when the detector reports it handled.
        if ((view instanceof RecyclerView) && gestureDetector.onTouchEvent(event)) {
            retVal = true;
        }
        return retVal;
    }
}
