/*
 * Draws a horizontal divider drawable under each visible RecyclerView item and reserves
 * dividerHeight pixels below every item. Each divider spans the parent's padded width minus inset
 * on both sides.
 */
package com.eldatro.riskconsult.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.DensityUtil
import com.eldatro.riskconsult.R

/**
 * description     横线
 */
class SimpleDividerItemDecoration constructor(
    private var mContext: Context,
    private var inset: Int = 0,
    private var dividerHeight: Int = DensityUtil.dp2px(1f).toInt(),
    private var dividerResId: Int = R.drawable.line_common,
    private var showLastDivider: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * RecyclerView simple divider
     */
    private val dividerLazy = lazy { ContextCompat.getDrawable(mContext, dividerResId)!! }

    private val mDivider by dividerLazy

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        super.getItemOffsets(outRect, itemPosition, parent)
        // Replaces whatever the base call set, so only a bottom gap of dividerHeight is reserved,
        // including under the last item.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent)
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // With showLastDivider false, the last attached child is skipped; with no children this
        // gives 0 until -1, an empty range.
        val childCount = if (showLastDivider) parent.childCount else parent.childCount - 1
        (0 until childCount).forEach { i ->
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            // The drawn height is the drawable's intrinsic height and does not depend on
            // dividerHeight.
            val bottom = top + mDivider.intrinsicHeight
            // The single drawable is given new bounds before each draw, so bounds from one child
            // never carry over to the next.
            mDivider.setBounds(left + inset, top, right - inset, bottom)
            mDivider.draw(c)
        }
    }
}
