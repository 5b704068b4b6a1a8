package com.eldatro.riskconsult.utils;

import android.view.ViewTreeObserver;

public final class TextViewUtil {
    public static final TextViewUtil INSTANCE = new TextViewUtil();

    /**
     * Static form of removeLayoutListener on the given instance; a null observer is ignored.
     */
    public static final void removeLayoutListenerFor(TextViewUtil util, ViewTreeObserver observer,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        util.removeLayoutListener(observer, listener);
    }

    public final void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

}
