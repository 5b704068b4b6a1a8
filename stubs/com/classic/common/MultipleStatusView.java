// Stand-in for qyxxjd's MultipleStatusView (com.classic.common.MultipleStatusView): switches between content, loading, empty, error and no-network views.
package com.classic.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The XML children are the content. showEmpty/showError/showLoading/showNoNetwork put the matching
 * status view over it (a layout named by the app:emptyView/errorView/loadingView/noNetworkView
 * attributes or given in the call, else a plain built-in one); showContent shows the content again.
 * A click on the error or no-network view goes to the retry listener.
 */
public class MultipleStatusView extends RelativeLayout {
    public static final int STATUS_CONTENT = 0x00;
    public static final int STATUS_LOADING = 0x01;
    public static final int STATUS_EMPTY = 0x02;
    public static final int STATUS_ERROR = 0x03;
    public static final int STATUS_NO_NETWORK = 0x04;
    private static final int NULL_RESOURCE_ID = -1;
    private static final String NS = "http://schemas.android.com/apk/res-auto";
    /** Marker for "match the whole view"; never handed to a view as it is (see params()). */
    private static final RelativeLayout.LayoutParams DEFAULT_LAYOUT_PARAMS =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;
    private View mNoNetworkView;
    private View mContentView;
    private final int mEmptyViewResId;
    private final int mErrorViewResId;
    private final int mLoadingViewResId;
    private final int mNoNetworkViewResId;
    private final int mContentViewResId;
    private int mViewStatus = STATUS_CONTENT;
    private final LayoutInflater mInflater;
    private OnClickListener mOnRetryClickListener;
    private final List<View> statusViews = new ArrayList<>();

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        // In this stub each layout id is read only from the res-auto attributes on the XML tag, so
        // values given through a style or theme are not seen, unlike the library, which reads them
        // as styled attributes.
        mEmptyViewResId = attrs == null ? NULL_RESOURCE_ID : attrs.getAttributeResourceValue(NS, "emptyView", NULL_RESOURCE_ID);
        mErrorViewResId = attrs == null ? NULL_RESOURCE_ID : attrs.getAttributeResourceValue(NS, "errorView", NULL_RESOURCE_ID);
        mLoadingViewResId = attrs == null ? NULL_RESOURCE_ID : attrs.getAttributeResourceValue(NS, "loadingView", NULL_RESOURCE_ID);
        mNoNetworkViewResId = attrs == null ? NULL_RESOURCE_ID : attrs.getAttributeResourceValue(NS, "noNetworkView", NULL_RESOURCE_ID);
        mContentViewResId = attrs == null ? NULL_RESOURCE_ID : attrs.getAttributeResourceValue(NS, "contentView", NULL_RESOURCE_ID);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent();
    }

    public int getViewStatus() {
        return mViewStatus;
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    // ------------------------------------------------------------ empty

    public final void showEmpty() {
        showEmpty(mEmptyViewResId, DEFAULT_LAYOUT_PARAMS);
    }

    public final void showEmpty(int layoutId, ViewGroup.LayoutParams layoutParams) {
        showEmpty(mEmptyView != null ? mEmptyView : layoutId != NULL_RESOURCE_ID ? inflateView(layoutId) : defaultView(false, "暂无数据"), layoutParams);
    }

    public final void showEmpty(View view, ViewGroup.LayoutParams layoutParams) {
        mViewStatus = STATUS_EMPTY;
        if (mEmptyView == null || mEmptyView != view) {
            removeStatusView(mEmptyView);
            mEmptyView = view;
            addStatusView(view, layoutParams, false);
        }
        showViewById(mEmptyView);
    }

    // ------------------------------------------------------------ error

    public final void showError() {
        showError(mErrorViewResId, DEFAULT_LAYOUT_PARAMS);
    }

    public final void showError(int layoutId, ViewGroup.LayoutParams layoutParams) {
        showError(mErrorView != null ? mErrorView : layoutId != NULL_RESOURCE_ID ? inflateView(layoutId) : defaultView(false, "加载失败，点击重试"), layoutParams);
    }

    public final void showError(View view, ViewGroup.LayoutParams layoutParams) {
        mViewStatus = STATUS_ERROR;
        if (mErrorView == null || mErrorView != view) {
            removeStatusView(mErrorView);
            mErrorView = view;
            addStatusView(view, layoutParams, true);
        }
        showViewById(mErrorView);
    }

    // ------------------------------------------------------------ loading

    public final void showLoading() {
        showLoading(mLoadingViewResId, DEFAULT_LAYOUT_PARAMS);
    }

    public final void showLoading(int layoutId, ViewGroup.LayoutParams layoutParams) {
        showLoading(mLoadingView != null ? mLoadingView : layoutId != NULL_RESOURCE_ID ? inflateView(layoutId) : defaultView(true, "加载中..."), layoutParams);
    }

    public final void showLoading(View view, ViewGroup.LayoutParams layoutParams) {
        mViewStatus = STATUS_LOADING;
        if (mLoadingView == null || mLoadingView != view) {
            removeStatusView(mLoadingView);
            mLoadingView = view;
            addStatusView(view, layoutParams, false);
        }
        showViewById(mLoadingView);
    }

    // ------------------------------------------------------------ no network

    public final void showNoNetwork() {
        showNoNetwork(mNoNetworkViewResId, DEFAULT_LAYOUT_PARAMS);
    }

    public final void showNoNetwork(int layoutId, ViewGroup.LayoutParams layoutParams) {
        showNoNetwork(mNoNetworkView != null ? mNoNetworkView : layoutId != NULL_RESOURCE_ID ? inflateView(layoutId) : defaultView(false, "网络异常，点击重试"), layoutParams);
    }

    public final void showNoNetwork(View view, ViewGroup.LayoutParams layoutParams) {
        mViewStatus = STATUS_NO_NETWORK;
        if (mNoNetworkView == null || mNoNetworkView != view) {
            removeStatusView(mNoNetworkView);
            mNoNetworkView = view;
            addStatusView(view, layoutParams, true);
        }
        showViewById(mNoNetworkView);
    }

    // ------------------------------------------------------------ content

    public final void showContent() {
        mViewStatus = STATUS_CONTENT;
        if (mContentView == null && mContentViewResId != NULL_RESOURCE_ID) {
            mContentView = mInflater.inflate(mContentViewResId, null);
            addView(mContentView, 0, params(null));
        }
        showContentView();
    }

    public final void showContent(int layoutId, ViewGroup.LayoutParams layoutParams) {
        showContent(inflateView(layoutId), layoutParams);
    }

    public final void showContent(View view, ViewGroup.LayoutParams layoutParams) {
        mViewStatus = STATUS_CONTENT;
        if (mContentView != null && mContentView != view) removeView(mContentView);
        mContentView = view;
        if (view.getParent() == null) addView(view, 0, params(layoutParams));
        showContentView();
    }

    // ------------------------------------------------------------ helpers

    /** A fresh copy for each view: layout params must not be shared (callers may pass another view's). */
    private static RelativeLayout.LayoutParams params(ViewGroup.LayoutParams lp) {
        if (lp == null || lp == DEFAULT_LAYOUT_PARAMS) {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) return new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        return new RelativeLayout.LayoutParams(lp);
    }

    private View inflateView(int layoutId) {
        return mInflater.inflate(layoutId, null);
    }

    /**
     * When no layout id is given, this stub builds a plain white box with gray text (and a spinner
     * for loading) in code, where the library inflates layouts it ships for each status.
     */
    private View defaultView(boolean progress, String text) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.WHITE);
        if (progress) box.addView(new ProgressBar(getContext()));
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        box.addView(tv);
        return box;
    }

    private void addStatusView(View view, ViewGroup.LayoutParams layoutParams, boolean retry) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        statusViews.add(view);
        if (retry) {
            view.setOnClickListener(v -> {
                if (mOnRetryClickListener != null) mOnRetryClickListener.onClick(v);
            });
        } else {
            view.setClickable(true);
        }
        addView(view, params(layoutParams));
    }

    private void removeStatusView(View view) {
        if (view != null) {
            statusViews.remove(view);
            removeView(view);
        }
    }

    private void showViewById(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }

    private void showContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(statusViews.contains(child) ? View.GONE : View.VISIBLE);
        }
    }
}
