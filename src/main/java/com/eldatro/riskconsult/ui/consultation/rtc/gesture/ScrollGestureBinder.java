/*
 * Wraps Android's GestureDetector, adding nothing but a constructor that requires the listener to
 * be a ScrollGestureListener.
 */
package com.eldatro.riskconsult.ui.consultation.rtc.gesture;

import android.content.Context;
import android.view.GestureDetector;

import org.jetbrains.annotations.Nullable;

public final class ScrollGestureBinder extends GestureDetector {

    public ScrollGestureBinder(@Nullable Context context,@Nullable ScrollGestureListener listener) {
        super(context, listener);
    }
}
