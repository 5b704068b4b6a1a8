// Stand-in for mcxtzhang's SwipeDelMenuLayout (com.mcxtzhang.swipemenulib.SwipeMenuLayout): an item whose side menu is revealed by swiping.
package com.mcxtzhang.swipemenulib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * First child = content (full width); the other children = menu buttons laid out to the right of
 * it (to the left when left swipe is off). Swiping left past half the menu width opens the menu,
 * otherwise it springs back. Only one layout is open at a time.
 */
public class SwipeMenuLayout extends ViewGroup {
    private static SwipeMenuLayout mViewCache;

    private final int touchSlop;
    private boolean swipeEnable = true;
    private boolean leftSwipe = true;
    /**
     * Stored but never read while touching in this stub; in SwipeMenuLayout, true blocks touches
     * on other items while one item is open, so such a touch only closes the open one.
     */
    private boolean ios = true;
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res-auto";
            swipeEnable = attrs.getAttributeBooleanValue(ns, "swipeEnable", true);
            leftSwipe = attrs.getAttributeBooleanValue(ns, "leftSwipe", true);
            ios = attrs.getAttributeBooleanValue(ns, "ios", true);
        }
        setClickable(true);
    }

    public static SwipeMenuLayout getViewCache() {
        return mViewCache;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) quickClose();
        return this;
    }

    public boolean isIos() {
        return ios;
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public boolean isLeftSwipe() {
        return leftSwipe;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        requestLayout();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentW = 0, contentH = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            if (i == 0) {
                measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                contentW = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                contentH = c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        for (int i = 1; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            LayoutParams lp = c.getLayoutParams();
            int hs = MeasureSpec.makeMeasureSpec(contentH, MeasureSpec.EXACTLY);
            int ws = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            c.measure(ws, hs);
            menuWidth += c.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(contentW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), right = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            if (i == 0) {
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                c.layout(left + lp.leftMargin, getPaddingTop() + lp.topMargin,
                        left + lp.leftMargin + c.getMeasuredWidth(), getPaddingTop() + lp.topMargin + c.getMeasuredHeight());
                left = c.getRight() + lp.rightMargin;
                right = c.getLeft() - lp.leftMargin;
            } else if (leftSwipe) {
                c.layout(left, getPaddingTop(), left + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
                left += c.getMeasuredWidth();
            } else {
                c.layout(right - c.getMeasuredWidth(), getPaddingTop(), right, getPaddingTop() + c.getMeasuredHeight());
                right -= c.getMeasuredWidth();
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private int clampScroll(float x) {
        if (leftSwipe) return (int) Math.max(0, Math.min(menuWidth, x));
        return (int) Math.max(-menuWidth, Math.min(0, x));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                if (mViewCache != null && mViewCache != this) {
                    mViewCache.smoothClose();
                    mViewCache = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) > touchSlop && Math.abs(ev.getRawX() - downX) > Math.abs(ev.getRawY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open item closes it instead of clicking it.
                if (getScrollX() != 0 && ev.getX() + getScrollX() < getChildAt(0).getRight() && leftSwipe) {
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getRawX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    scrollTo(clampScroll(getScrollX() + (lastX - ev.getRawX())), 0);
                    lastX = ev.getRawX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only the distance decides here; SwipeMenuLayout also opens or closes the
                    // menu on a fast fling, whatever the distance.
                    if (Math.abs(getScrollX()) > menuWidth / 2) smoothExpand();
                    else smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        lastX = ev.getRawX();
        return super.onTouchEvent(ev);
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }

    public void smoothExpand() {
        mViewCache = this;
        animateTo(leftSwipe ? menuWidth : -menuWidth);
    }

    public void smoothClose() {
        if (mViewCache == this) mViewCache = null;
        animateTo(0);
    }

    public void quickClose() {
        if (this == mViewCache) mViewCache = null;
        if (animator != null) animator.cancel();
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this == mViewCache) {
            mViewCache.smoothClose();
            mViewCache = null;
        }
        super.onDetachedFromWindow();
    }
}
