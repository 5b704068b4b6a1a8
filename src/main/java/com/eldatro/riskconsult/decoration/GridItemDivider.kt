/*
 * Adds grid spacing to a RecyclerView that uses a GridLayoutManager, with borders along the grid's
 * outer edges. getItemOffsets reserves space around each item from its layout position, splitting
 * each horizontal gap so every column gives up the same width. onDraw then paints the strips
 * beneath the items with one lazily created Paint shared by all rectangles.
 */
package com.eldatro.riskconsult.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDivider(
    private val dividerSize: Int,
    private val color: Int
) :
    RecyclerView.ItemDecoration() {

    private val paintLazy = lazy { createPaint() }
    private val mPaint by paintLazy

    /**
     * Given a child's index among the attached views in onDraw, any multiple of spanCount counts
     * as first column, e.g. 0 or 3 with spanCount 3.
     */
    private fun isFirstColumn(childPosition: Int, spanCount: Int) = childPosition % spanCount == 0

    /**
     * True only when the quotient is 0, i.e. position is below spanCount.
     */
    private fun isFirstRow(childPosition: Int, spanCount: Int) = (childPosition / spanCount + 1 == 1)

    private fun createPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = this@GridItemDivider.color
        style = Paint.Style.FILL
    }

    private fun RecyclerView.getSpanCount() = (layoutManager as GridLayoutManager).spanCount

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Reserved space is set by outRect.set below, so nothing from this call remains. The
        // layout manager must be a GridLayoutManager or getSpanCount throws ClassCastException.
        super.getItemOffsets(outRect, (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition, parent)
        val childPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val spanCount = parent.getSpanCount()
        // Column comes from position alone, so it matches the grid only when each item takes one
        // span.
        val column = childPosition % spanCount
        val isDirectlyFirstColumn = childPosition % spanCount == 0
        // Holds when position + 1 is a multiple of spanCount; with spanCount 3, position 2 gives 0
        // (last), position 0 gives -2, which Kotlin's signed remainder keeps nonzero.
        val isDirectlyLastColumn = (childPosition - spanCount + 1) % spanCount == 0
        val isDirectlyFirstRow = (childPosition / spanCount + 1 == 1)
        // With spanCount 3 and dividerSize 30, column 0 gets left 30 and right 10, column 1 gets
        // 20 and 20, and column 2 gets 10 and 30, so each column loses 40 and each inner gap sums
        // to 30.
        val left: Int
        val right: Int
        val top: Int
        val bottom: Int

        // 按列分摊间距，使每列占用的间距相同
        // With spanCount 1 the item is both first and last column, so both sides get dividerSize.
        left = if (isDirectlyFirstColumn) dividerSize else dividerSize - column * dividerSize / spanCount
        right = if (isDirectlyLastColumn) dividerSize else (column + 1) * dividerSize / spanCount
        // Only the first row reserves space on top, and every row reserves dividerSize below, so
        // rows are separated by one dividerSize.
        top = if (isDirectlyFirstRow) dividerSize else 0
        bottom = dividerSize
        outRect.set(left, top, right, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent)
        val childCount = parent.childCount
        (0 until childCount).forEach { index ->
            val child = parent.getChildAt(index)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // 小的分割层
            var left = child.left
            var right = child.right
            var top = child.bottom + params.bottomMargin
            var bottom = top + dividerSize
            c.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                mPaint
            )

            // 大的分割层
            left = child.right + params.rightMargin
            right = left + dividerSize
            top = child.top
            // Runs dividerSize past the child's bottom so the right strip also fills the corner
            // where it meets the bottom strip.
            bottom = child.bottom + dividerSize
            c.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                mPaint
            )

            // 绘制第一行的边框
            val spanCount = parent.getSpanCount()
            // right and bottom still hold the right strip's edges, so this band spans from x 0 to
            // just past the child's right divider.
            if (isFirstRow(index, spanCount)) {
                c.drawRect(
                    0f,
                    0f,
                    right.toFloat(),
                    dividerSize.toFloat(),
                    mPaint
                )
            }

            // 绘制第一列的边框
            if (isFirstColumn(index, spanCount)) {
                c.drawRect(
                    0f,
                    0f,
                    dividerSize.toFloat(),
                    bottom.toFloat(),
                    mPaint
                )
            }
        }
    }
}
