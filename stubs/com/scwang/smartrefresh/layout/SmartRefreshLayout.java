// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): pull-to-refresh / load-more container.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view (its first child). Dragging down while the content is at its top and
 * releasing past the header height calls {@link OnRefreshListener#onRefresh}; dragging up at the
 * bottom (or scrolling to the end, with auto load more on) calls {@link OnLoadMoreListener#onLoadMore}.
 * The header/footer stay open until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout header;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final LinearLayout footer;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    private final int extent;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean loadMoreSetExplicitly = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollDrag = false;
    private boolean noMoreData = false;
    private RefreshState state = RefreshState.None;
    private int spinner = 0;

    private float downY;
    private boolean dragging;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        extent = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerProgress = new ProgressBar(context);
        headerText = new TextView(context);
        header = bar(context, headerProgress, headerText);
        footerProgress = new ProgressBar(context);
        footerText = new TextView(context);
        footer = bar(context, footerProgress, footerText);
        addViewInLayout(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, extent), true);
        addViewInLayout(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, extent), true);
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res-auto";
            enableRefresh = attrs.getAttributeBooleanValue(ns, "srlEnableRefresh", true);
            String lm = attrs.getAttributeValue(ns, "srlEnableLoadMore");
            if (lm != null) {
                enableLoadMore = attrs.getAttributeBooleanValue(ns, "srlEnableLoadMore", false);
                loadMoreSetExplicitly = true;
            }
            enableAutoLoadMore = attrs.getAttributeBooleanValue(ns, "srlEnableAutoLoadMore", true);
        }
        updateTexts();
    }

    private static LinearLayout bar(Context context, ProgressBar progress, TextView text) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        bar.addView(progress, new LinearLayout.LayoutParams(size, size));
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(14);
        text.setPadding(size / 3, 0, 0, 0);
        bar.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    // ---------------------------------------------------------------- layout

    /** The content: the first child that is not the internal header or footer. */
    @Nullable
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c != footer) return c;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            if (c == header || c == footer) {
                c.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(extent, MeasureSpec.EXACTLY));
                continue;
            }
            LayoutParams lp = c.getLayoutParams();
            int cw = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int ch = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            c.measure(cw, ch);
            maxW = Math.max(maxW, c.getMeasuredWidth());
            maxH = Math.max(maxH, c.getMeasuredHeight());
        }
        maxW += getPaddingLeft() + getPaddingRight();
        maxH += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(maxW, widthMeasureSpec), resolveSize(maxH, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            if (c == header) {
                c.layout(0, -extent, width, 0);
            } else if (c == footer) {
                c.layout(0, height, width, height + extent);
            } else {
                int left = getPaddingLeft(), top = getPaddingTop();
                c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
            }
        }
        applySpinner();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    private void moveSpinner(int value) {
        spinner = value;
        applySpinner();
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    // ---------------------------------------------------------------- scroll checks

    /** The view that really scrolls: the content or the first scrolling container inside it. */
    @Nullable
    private View scrollTarget() {
        View c = content();
        View found = findScrollable(c);
        return found != null ? found : c;
    }

    @Nullable
    private static View findScrollable(@Nullable View v) {
        if (v == null || v.getVisibility() != VISIBLE) return null;
        if (v instanceof AbsListView || v instanceof ScrollView || v.isScrollContainer()
                || v.getClass().getName().contains("RecyclerView") || v.getClass().getName().contains("NestedScrollView")) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findScrollable(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private boolean canContentScrollUp() {
        View t = scrollTarget();
        return t != null && t.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View t = scrollTarget();
        return t != null && t.canScrollVertically(1);
    }

    private boolean loadMoreAllowed() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    private void checkAutoLoadMore() {
        if (!enableAutoLoadMore || !loadMoreAllowed() || state != RefreshState.None) return;
        // Only once the content really scrolled to its end (it scrolls up and no longer down).
        if (canContentScrollUp() && !canContentScrollDown()) {
            startLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state.isOpening()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !canContentScrollUp()) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && (loadMoreAllowed() || enableOverScrollDrag) && !canContentScrollDown()) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state.isOpening()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) return true;
                int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (offset > 0 && !enableRefresh) offset = 0;
                if (offset < 0 && !loadMoreAllowed() && !enableOverScrollDrag) offset = 0;
                // The pull stops hard at twice the header height and moves linearly here, unlike
                // SmartRefreshLayout, which damps the pull and by default allows up to 2.5 times
                // the header height.
                offset = Math.max(-2 * extent, Math.min(2 * extent, offset));
                moveSpinner(offset);
                if (offset > 0) setState(offset >= extent ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                else if (offset < 0) setState(-offset >= extent ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad && loadMoreAllowed()) {
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    moveSpinner(0);
                }
                return true;
            }
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- state

    private void setState(RefreshState s) {
        state = s;
        updateTexts();
    }

    private void updateTexts() {
        switch (state) {
            case ReleaseToRefresh: headerText.setText("释放立即刷新"); break;
            case Refreshing: headerText.setText("正在刷新..."); break;
            case RefreshFinish: headerText.setText("刷新完成"); break;
            default: headerText.setText("下拉可以刷新"); break;
        }
        headerProgress.setVisibility(state == RefreshState.Refreshing ? VISIBLE : GONE);
        if (noMoreData) footerText.setText("没有更多数据了");
        else switch (state) {
            case ReleaseToLoad: footerText.setText("释放立即加载"); break;
            case Loading: footerText.setText("正在加载..."); break;
            case LoadFinish: footerText.setText("加载完成"); break;
            default: footerText.setText("上拉加载更多"); break;
        }
        footerProgress.setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
    }

    /**
     * The header jumps open in this stub, unlike SmartRefreshLayout, which animates it open before
     * onRefresh is called.
     */
    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveSpinner(extent);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        moveSpinner(-extent);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    /**
     * The finish state is set and left at once with no animation, so its text never shows, unlike
     * SmartRefreshLayout, which animates the header or footer back after showing the finish text
     * briefly.
     */
    private void close(RefreshState finish) {
        setState(finish);
        moveSpinner(0);
        setState(RefreshState.None);
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSetExplicitly = true;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** As in 1.x, setting a load-more listener turns load more on unless it was set explicitly. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // A null listener turns load more back off in this stub; in SmartRefreshLayout a listener
        // can only switch load more on.
        if (!loadMoreSetExplicitly) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /** Opens the header and calls onRefresh at once. False when disabled or already busy. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state.isOpening()) return false;
        startRefresh();
        return true;
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (delayed <= 0) return autoRefresh();
        if (!enableRefresh || state.isOpening()) return false;
        handler.postDelayed(this::autoRefresh, delayed);
        return true;
    }

    /** Opens the footer and calls onLoadMore at once. False when disabled, finished (no more data) or busy. */
    @Override
    public boolean autoLoadMore() {
        if (!loadMoreAllowed() || state.isOpening()) return false;
        startLoadMore();
        return true;
    }

    @Override
    public boolean autoLoadMore(int delayed) {
        if (delayed <= 0) return autoLoadMore();
        if (!loadMoreAllowed() || state.isOpening()) return false;
        handler.postDelayed(this::autoLoadMore, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true, null);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, null);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, null);
    }

    /**
     * The success flag is ignored here, unlike SmartRefreshLayout, which shows a failure text in
     * the header when it is false.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, @Nullable Boolean noMore) {
        Runnable r = () -> {
            if (state == RefreshState.Refreshing || state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
                close(RefreshState.RefreshFinish);
            }
            if (noMore != null) setNoMoreData(noMore);
        };
        if (delayed > 0) handler.postDelayed(r, delayed);
        else r.run();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success, boolean hasMore) {
        return finishRefresh(0, success, !hasMore);
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        return finishRefresh(0, true, Boolean.TRUE);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success, boolean hasMore) {
        finishLoadMore(0, success, false);
        return setNoMoreData(!hasMore);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMore) {
        Runnable r = () -> {
            if (state == RefreshState.Loading || state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad) {
                close(RefreshState.LoadFinish);
            }
            if (noMore) setNoMoreData(true);
        };
        if (delayed > 0) handler.postDelayed(r, delayed);
        else r.run();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (state == RefreshState.Refreshing) finishRefresh();
        else if (state == RefreshState.Loading) finishLoadMore();
        else close(RefreshState.None);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        updateTexts();
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    /** True once setNoMoreData(true) / finishLoadMoreWithNoMoreData() was called and not reset. */
    public boolean isNoMoreData() {
        return noMoreData;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }
}
