/*
 * Helpers for trimming a TextView to a line count. setMaxEcplise shows the full text and registers
 * a MaxLinesLayoutListener. That listener later calls removeLayoutListenerFor on the shared
 * INSTANCE to unregister itself.
 */
package com.eldatro.riskconsult.utils;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class TextViewUtil {
    public static final TextViewUtil INSTANCE = new TextViewUtil();

    /**
     * Static entry point that forwards to the given util's instance method.
     */
    public static final void removeLayoutListenerFor(TextViewUtil util, ViewTreeObserver observer,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        util.removeLayoutListener(observer, listener);
    }

    /**
     * Shows text in textView cut to maxLines lines, ending in "..." (MaxLinesLayoutListener cuts it
     * once the view is laid out).
     */
    public static void setMaxEcplise(TextView textView, CharSequence text, int maxLines) {
        textView.setText(text);
        // The listener fires on the next global layout, when the text's line breaks are available.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new MaxLinesLayoutListener(textView, text, maxLines));
    }

    public final void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A null observer is ignored.
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

}
