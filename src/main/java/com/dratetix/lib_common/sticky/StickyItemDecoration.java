/*
 * Draws a pinned header over a RecyclerView that uses a LinearLayoutManager. onDrawOver finds the
 * first visible child that StickyView accepts and records its adapter position. It then binds a
 * private view holder, created once from the adapter, to the sticky position that belongs on top,
 * and draws that holder's view at the top of the canvas. When the next sticky item scrolls under
 * the header, the header shifts up by the overlap so it looks pushed out. Adapter data changes
 * clear the recorded positions, and later frames rebuild them.
 */
package com.dratetix.lib_common.sticky;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    public Paint mPaint;
    /**
     * Optional; it is told the new position each time the bound header position changes.
     */
    public OnStickyListener stickyListener;

    public StickyItemDecoration(StickyView stickyView) {
        this.stickyView = stickyView;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public void setStickyListener(OnStickyListener listener) {
        this.stickyListener = listener;
    }

    public interface OnStickyListener {
        /**
         * 顶部 Sticky Item 发生改变
         *
         * @param position Item position
         */
        void onStickyPositionChanged(int position);
    }

    /**
     * Captured from the RecyclerView on the first frame that has a sticky child, and kept from
     * then on; the holder is bound to successive header positions.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    public RecyclerView.ViewHolder mViewHolder;
    public LinearLayoutManager mLayoutManager;
    public StickyView stickyView;

    /**
     * Reset at the start of each frame and set when a sticky child is visible; it chooses between
     * the two drawing paths at the end of onDrawOver.
     */
    public boolean hasStickyHeader;
    public List<Integer> stickyPositions = new ArrayList<>();
    /**
     * -1 means no position is bound, so the next updateStickyHeader call always rebinds.
     */
    public int currentStickyPosition = -1;
    public int stickyHeaderHeight;
    /**
     * Upward shift in pixels applied when drawing the header; 0 draws it flush with the top.
     */
    public int stickyTranslateY;

    //引入一个头部偏移量
    public int stickyTopOffset = 0;
    /**
     * Ensures stickyTopOffset is captured only once, from the first sticky child seen.
     */
    public boolean firstDraw = true;
    public View stickyHeaderView;

    /**
     * Rebinds only when the position differs from the one already bound and a holder exists, so
     * repeated frames at the same position cost nothing. The listener is notified before the bind.
     */
    public final void updateStickyHeader(int position, int parentWidth) {
        if (currentStickyPosition != position && mViewHolder != null) {
            if (stickyListener != null) {
                stickyListener.onStickyPositionChanged(position);
            }
            currentStickyPosition = position;
            mAdapter.onBindViewHolder(mViewHolder, currentStickyPosition);
            // The header view is not attached to the RecyclerView, so it is measured and laid out
            // here by hand. This happens only when binding has requested a new layout.
            if (stickyHeaderView != null && stickyHeaderView.isLayoutRequested()) {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY);

                int heightSpec;
                ViewGroup.LayoutParams layoutParams = stickyHeaderView.getLayoutParams();
                // A fixed positive height is measured exactly. WRAP_CONTENT or MATCH_PARENT
                // (negative values) and 0 are measured UNSPECIFIED, so the view takes its natural
                // height.
                if (layoutParams != null && layoutParams.height > 0) {
                    heightSpec = View.MeasureSpec.makeMeasureSpec(
                            layoutParams.height, View.MeasureSpec.EXACTLY);
                } else {
                    heightSpec = View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED);
                }
                stickyHeaderView.measure(widthSpec, heightSpec);
                stickyHeaderView.layout(0, 0, stickyHeaderView.getMeasuredWidth(),
                        stickyHeaderView.getMeasuredHeight());
            }
            // Taken from the laid-out bounds and later compared with sticky children's tops to
            // compute the push offset.
            stickyHeaderHeight = mViewHolder.itemView.getBottom() - mViewHolder.itemView.getTop();
        }
    }

    public final void drawStickyHeader(Canvas c) {
        if (stickyHeaderView == null) {
            return;
        }
        // Save and restore keep the translation from leaking into anything drawn after this
        // decoration.
        int count = c.save();
        c.translate(0, -stickyTranslateY);
        stickyHeaderView.draw(c);
        c.restoreToCount(count);
    }

    /**
     * Positions recorded before a data change may no longer match the adapter, so they are dropped
     * and -1 forces a rebind.
     */
    private void resetStickyState() {
        currentStickyPosition = -1;
        stickyPositions.clear();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent);

        // Nothing is drawn for an empty adapter; a null adapter is not handled here.
        if (parent.getAdapter().getItemCount() <= 0) {
            return;
        }

        mLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        hasStickyHeader = false;

        for (int i = 0, j = parent.getChildCount(); i < j; ++i) {
            View view = parent.getChildAt(i);

            if (stickyView.isStickyView(view)) {

                //引入一个头部偏移量
                if (firstDraw) {
                    // Records the top of the first sticky child seen. The header is drawn only
                    // once the estimated scroll distance reaches this offset.
                    stickyTopOffset = view.getTop();
                    firstDraw = false;
                }

                hasStickyHeader = true;

                if (mAdapter == null) {
                    mAdapter = parent.getAdapter();
                    // The holder is created with the sticky view type, so the adapter binds header
                    // positions into a view of the matching layout.
                    mViewHolder = mAdapter.onCreateViewHolder(parent, stickyView.getStickyViewType());
                    stickyHeaderView = mViewHolder.itemView;
                    mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            resetStickyState();
                        }

                        @Override
                        public void onItemRangeChanged(int positionStart, int itemCount) {
                            resetStickyState();
                        }

                        @Override
                        public void onItemRangeInserted(int positionStart, int itemCount) {
                            resetStickyState();
                        }

                        @Override
                        public void onItemRangeRemoved(int positionStart, int itemCount) {
                            resetStickyState();
                        }

                        @Override
                        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                            resetStickyState();
                        }
                    });
                }

                // Assumes child i shows the adapter position at first visible + i.
                final int position = mLayoutManager.findFirstVisibleItemPosition() + i;

                // Positions are kept in ascending order, without duplicates.
                if (!(stickyPositions.contains(position))) {
                    stickyPositions.add(position);
                    Collections.sort(stickyPositions);
                }

                // A sticky child whose top has reached or passed the top edge is the item the
                // header should show, so the header binds to the first visible position.
                if (view.getTop() <= 0) {

                    updateStickyHeader(mLayoutManager.findFirstVisibleItemPosition(), parent.getMeasuredWidth());

                } else {

                    // The sticky child is still below the top, so the header must show the sticky
                    // position that precedes it.
                    if (stickyPositions.size() > 0) {

                        if (stickyPositions.size() == 1) {
                            updateStickyHeader(stickyPositions.get(0), parent.getMeasuredWidth());

                        } else {

                            int indexOfNextStickyPosition;
                            // Because the list is sorted, the previous entry is the section above.
                            // Example: with [0, 5, 12] and the child at 12, index 2 binds the
                            // header to 5. Index 0 leaves the binding unchanged.
                            indexOfNextStickyPosition = stickyPositions.lastIndexOf(mLayoutManager.findFirstVisibleItemPosition() + i);

                            if (indexOfNextStickyPosition >= 1) {
                                updateStickyHeader(stickyPositions.get(indexOfNextStickyPosition - 1), parent.getMeasuredWidth());
                            }
                        }
                    }
                }

                // Push effect. Example: header height 80 and the next sticky top at 50 give a
                // shift of 30, so the header is drawn 30 px higher.
                if (view.getTop() > 0 && view.getTop() <= stickyHeaderHeight) {
                    stickyTranslateY = stickyHeaderHeight - view.getTop();
                } else {
                    // When the first sticky child is at or above the top, the push is measured
                    // against the second sticky child instead.
                    stickyTranslateY = 0;
                    View secondSticky = null;

                    int stickyCount = 0;
                    for (int k = 0, l = parent.getChildCount(); k < l; ++k) {
                        View v = parent.getChildAt(k);

                        if (stickyView.isStickyView(v)) {
                            ++stickyCount;
                            secondSticky = v;
                        }

                        // After this loop secondSticky holds the second sticky child. With fewer
                        // than two sticky children there is no push.
                        if (stickyCount == 2) {
                            break;
                        }
                    }
                    if (stickyCount < 2) {
                        secondSticky = null;
                    }

                    if (secondSticky != null && secondSticky.getTop() <= stickyHeaderHeight) {
                        stickyTranslateY = stickyHeaderHeight - secondSticky.getTop();
                    }
                }

                //滑动距离达到头部偏移量后才绘制吸顶的子view
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                // Estimates scroll distance as position times the first visible item's height
                // minus its top. Example: position 2, height 100 and top -30 give 230.
                if (firstVisibleItemPosition * firstVisibleItemView.getHeight() -
                        firstVisibleItemView.getTop() >= stickyTopOffset) {
                    drawStickyHeader(canvas);
                }
                // Only the first sticky child is handled in each frame.
                break;
            }
        }

        // No sticky child is visible, so the header keeps its last binding and is drawn without a
        // shift.
        if (!hasStickyHeader) {
            stickyTranslateY = 0;

            final int position = mLayoutManager.findFirstVisibleItemPosition();
            // When the visible children reach the final adapter item, the header binds to the
            // largest recorded sticky position.
            if (parent.getChildCount() + position == parent.getAdapter().getItemCount()) {
                if (stickyPositions.size() > 0) {
                    updateStickyHeader(stickyPositions.get(stickyPositions.size() - 1), parent.getMeasuredWidth());
                }
            }

            // drawStickyHeader returns early if no header view has been created yet.
            drawStickyHeader(canvas);
        }
    }

}
