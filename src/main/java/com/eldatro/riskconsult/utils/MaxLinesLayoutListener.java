/*
 * Trims a TextView to a line limit after layout, when line breaks are known.
 * TextViewUtil.setMaxEcplise registers it, and it unregisters itself through TextViewUtil.
 */
package com.eldatro.riskconsult.utils;

import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Cuts the text to maxLines and appends "...", then stops listening once the text has been handled.
 */
public final class MaxLinesLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextView textView;
    public final CharSequence text;
    public final int maxLines;

    @Override
    public void onGlobalLayout() {
        // Restores the full text so the line count below is measured against it, not against a
        // previously shortened version.
        this.textView.setText(this.text);
        if (this.textView.getLineCount() > this.maxLines) {
            // The end offset of zero-based line maxLines-1 is the end of the last allowed line.
            // For example, with maxLines 2 and line ends at 20 and 41, it is 41, so characters
            // 0..38 are kept and three are left for the dots.
            int lineEnd = this.textView.getLayout().getLineEnd(this.maxLines - 1);
            int end = lineEnd - 3;
            CharSequence ellipsizeText = this.text != null ? this.text.subSequence(0, end) : null;
            // Only a SpannableStringBuilder is appended to; any other sequence, such as a String,
            // is shown cut without the dots.
            if (ellipsizeText instanceof SpannableStringBuilder) {
                ((SpannableStringBuilder)ellipsizeText).append("...");
            }

            this.textView.setText(ellipsizeText);
            // Removing the listener in both branches makes the trim run once, so the setText calls
            // do not retrigger it on later layout passes.
            TextViewUtil.removeLayoutListenerFor(TextViewUtil.INSTANCE, this.textView.getViewTreeObserver(), this);
        } else {
            TextViewUtil.removeLayoutListenerFor(TextViewUtil.INSTANCE, this.textView.getViewTreeObserver(), this);
        }
    }

    public MaxLinesLayoutListener(TextView textView, CharSequence text, int maxLines) {
        this.textView = textView;
        this.text = text;
        this.maxLines = maxLines;
    }
}
