/*
 * Supplies the gesture callbacks for MarginTouchListener's detector. Only a single tap does
 * anything, and every callback returns false, so the RecyclerView keeps its normal touch handling.
 */
package com.eldatro.riskconsult.extends_;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.Nullable;

/**
 * Turns a single tap on the RecyclerView into a call to the click listener.
 */
public final class MarginTapListener implements GestureDetector.OnGestureListener {
    public final View.OnClickListener clickListener;
    public final RecyclerView recyclerView;

    /**
     * A press that has not yet been lifted needs no feedback here.
     */
    @Override
    public void onShowPress(@Nullable MotionEvent e) {

    }

    /**
     * Fires on lift only when the finger stayed within the tap region, so a drag never counts as a
     * tap.
     */
    @Override
    public boolean onSingleTapUp(@Nullable MotionEvent e) {
        // The RecyclerView itself is always passed as the clicked view, whichever child was under
        // the tap.
        clickListener.onClick(recyclerView);
        // Returning false leaves the tap unconsumed. onTouch then returns false and the
        // RecyclerView still handles the event.
        return false;
    }

    @Override
    public boolean onDown(@Nullable MotionEvent e) {
        // The down event is not consumed, so the RecyclerView still gets it and can start
        // scrolling.
        return false;
    }

    /**
     * A long press calls no listener, and GestureDetector then skips onSingleTapUp for that touch,
     * so holding a finger down never clicks.
     */
    @Override
    public void onLongPress(@Nullable MotionEvent e) {

    }

    @Override
    public boolean onScroll(@Nullable MotionEvent e1, @Nullable MotionEvent e2, float distanceX, float distanceY) {
        // Returning false leaves scrolling to the RecyclerView.
        return false;
    }

    @Override
    public boolean onFling(@Nullable MotionEvent e1, @Nullable MotionEvent e2, float velocityX, float velocityY) {
        // Returning false leaves flings to the RecyclerView.
        return false;
    }

    /**
     * Both references are stored as given, with no null check.
     */
    public MarginTapListener(RecyclerView recyclerView, View.OnClickListener clickListener) {
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
    }
}
