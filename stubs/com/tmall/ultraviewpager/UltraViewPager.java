// Stand-in for UltraViewPager (com.alibaba.android:ultraviewpager, served only on the pre-androidx support library).
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager with a dot indicator, infinite loop and auto scroll. */
public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode { HORIZONTAL, VERTICAL }

    public enum Orientation { HORIZONTAL, VERTICAL }

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Indicator indicator;
    private boolean infiniteLoop;
    private int autoScrollMs;
    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            PagerAdapter a = pager.getAdapter();
            if (a != null && a.getCount() > 1) {
                int next = pager.getCurrentItem() + 1;
                if (next >= a.getCount()) {
                    if (!infiniteLoop) return;
                    next = 0;
                }
                pager.setCurrentItem(next, true);
            }
            if (autoScrollMs > 0) handler.postDelayed(this, autoScrollMs);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.invalidate();
            }
        });
    }

    /**
     * Ignored in this stub, so paging is always horizontal; the library's UltraViewPager can also
     * scroll vertically.
     */
    public void setScrollMode(ScrollMode mode) {
    }

    public PagerAdapter getAdapter() {
        return pager.getAdapter();
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        if (indicator != null) indicator.invalidate();
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    public Indicator initIndicator() {
        if (indicator != null) removeView(indicator);
        indicator = new Indicator(getContext());
        return indicator;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    /**
     * The loop only lets auto scroll wrap from the last page to the first. Manual swipes still
     * stop at either end, unlike in the library, where the user can also swipe past them.
     */
    public void setInfiniteLoop(boolean loop) {
        infiniteLoop = loop;
    }

    public void setAutoScroll(int intervalMs) {
        autoScrollMs = intervalMs;
        handler.removeCallbacks(scroller);
        if (intervalMs > 0) handler.postDelayed(scroller, intervalMs);
    }

    public void disableAutoScroll() {
        setAutoScroll(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scroller);
        super.onDetachedFromWindow();
    }

    /** Dots for the pages, the current one in the focus colour. */
    public class Indicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int focusColor = 0xFF3F51B5;
        private int normalColor = 0xFFFFFFFF;
        private int radius = 6;
        private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        private final int[] margin = new int[4];

        Indicator(Context context) {
            super(context);
        }

        /**
         * The orientation is ignored, so the dots are always drawn in a row; the library can also
         * lay them out vertically.
         */
        public Indicator setOrientation(Orientation orientation) {
            return this;
        }

        public Indicator setFocusColor(int color) {
            focusColor = color;
            return this;
        }

        public Indicator setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public Indicator setRadius(int r) {
            radius = r;
            return this;
        }

        public Indicator setMargin(int left, int top, int right, int bottom) {
            margin[0] = left; margin[1] = top; margin[2] = right; margin[3] = bottom;
            return this;
        }

        public Indicator setGravity(int g) {
            gravity = g;
            return this;
        }

        public void build() {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, radius * 2 + margin[1] + margin[3]);
            // Only top versus bottom is taken from the gravity, and the dots are always centred
            // horizontally. The library also honours left and right gravity.
            lp.addRule((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
            if (getParent() == null) UltraViewPager.this.addView(this, lp);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            PagerAdapter a = pager.getAdapter();
            int n = a == null ? 0 : a.getCount();
            setMeasuredDimension(Math.max(n * radius * 4, 1) + margin[0] + margin[2], radius * 2 + margin[1] + margin[3]);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            PagerAdapter a = pager.getAdapter();
            int n = a == null ? 0 : a.getCount();
            for (int i = 0; i < n; i++) {
                paint.setColor(i == pager.getCurrentItem() ? focusColor : normalColor);
                canvas.drawCircle(margin[0] + radius * (4 * i + 2), margin[1] + radius, radius, paint);
            }
        }
    }
}
