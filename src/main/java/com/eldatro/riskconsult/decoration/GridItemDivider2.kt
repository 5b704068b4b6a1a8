/*
 * Draws grid lines in one colour over a RecyclerView's children: a bottom strip and a right strip
 * for each attached child, then one outline around the whole RecyclerView. No item offsets are
 * reserved, so the strips cover whatever lies under them. One lazily made Paint is switched
 * between FILL and STROKE within each draw.
 */
package com.eldatro.riskconsult.decoration

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class GridItemDivider2(private val dividerSize: Int, private val color: Int) :
    RecyclerView.ItemDecoration() {

    private val paintLazy = lazy { createPaint() }
    private val mPaint by paintLazy

    private fun createPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = this@GridItemDivider2.color
        style = Paint.Style.FILL
        strokeWidth = dividerSize.toFloat()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent)
        val childCount = parent.childCount
        // Reset on each draw because the outline at the end leaves the shared paint in STROKE
        // style.
        mPaint.style = Paint.Style.FILL
        (0 until childCount).forEach { i ->
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            //绘制每个视图的边界
            val left = child.left
            val right = child.right + dividerSize + params.rightMargin
            val top = child.bottom + params.bottomMargin
            val bottom = child.bottom + params.bottomMargin + dividerSize
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)

            //绘制每个视图的边界
            val left1 = child.right + params.rightMargin
            val right1 = child.right + params.rightMargin + dividerSize
            val top1 = child.top
            val bottom1 = child.bottom + dividerSize
            c.drawRect(left1.toFloat(), top1.toFloat(), right1.toFloat(), bottom1.toFloat(), mPaint)
        }

        //绘制Grid边框
        mPaint.style = Paint.Style.STROKE
        // A stroke is centred on its path, so insetting by half of dividerSize keeps the border
        // inside the view; dividerSize 4 insets by 2, and the stroke covers 0 to 4.
        c.drawRect(
            0f + (dividerSize / 2),
            0f + (dividerSize / 2),
            (parent.width - dividerSize / 2).toFloat(),
            (parent.height - dividerSize / 2).toFloat(),
            mPaint
        )
    }
}
