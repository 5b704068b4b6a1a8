// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle): a bubble at the side showing the page number.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Unlike the AndroidPdfViewer handle, which can be dragged to scroll the document, this one has no
 * touch handling: it only follows setScroll and shows the page number.
 */
public class DefaultScrollHandle extends RelativeLayout implements ScrollHandle {
    protected TextView textView;
    protected Context context;
    private final boolean inverted;
    private PDFView pdfView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hider = this::hide;

    public DefaultScrollHandle(Context context) {
        this(context, false);
    }

    /** inverted: on the left (vertical scrolling) instead of the right. */
    public DefaultScrollHandle(Context context, boolean inverted) {
        super(context);
        this.context = context;
        this.inverted = inverted;
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFDDDDDD);
        bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(bg);
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(p, p / 2, p, p / 2);
        setVisibility(INVISIBLE);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        this.pdfView = pdfView;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, (inverted ? Gravity.START : Gravity.END) | Gravity.TOP);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        pdfView.addView(this, lp);
    }

    @Override
    public void destroyLayout() {
        if (pdfView != null) pdfView.removeView(this);
        pdfView = null;
    }

    /** position: 0 (top) .. 1 (bottom) of the document. */
    @Override
    public void setScroll(float position) {
        if (pdfView == null) return;
        float range = Math.max(0, pdfView.getHeight() - getHeight());
        setTranslationY(Math.max(0f, Math.min(1f, position)) * range);
        show();
        hideDelayed();
    }

    @Override
    public void setPageNum(int pageNum) {
        textView.setText(String.valueOf(pageNum));
    }

    @Override
    public boolean shown() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void hideDelayed() {
        handler.removeCallbacks(hider);
        handler.postDelayed(hider, 1000);
    }
}
