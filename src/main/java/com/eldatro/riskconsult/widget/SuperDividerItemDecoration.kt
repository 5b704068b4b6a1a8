/*
 * Spaces the items of a RecyclerView apart and paints a filled rectangle in each gap.
 * getItemOffsets reserves thickness px below each item, or to its right in a horizontal
 * LinearLayoutManager, and onDraw paints into that space. Both ask hasDivider, so the items that
 * get a gap are exactly the items that get a line. All settings are copied from the Builder once,
 * at construction, so changing the Builder afterwards does not affect a decoration that is already
 * built.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Solid divider lines between the items of a linear list, built with [Builder]: thickness in px
 * ([Builder.setDividerWidth] / [Builder.setDividerHeight], the same setting), colour, left/right
 * insets, and whether the last item also gets one. Horizontal lists get vertical lines.
 */
class SuperDividerItemDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    private val thickness = builder.thickness
    private val insetStart = builder.insetStart
    private val insetEnd = builder.insetEnd
    private val showLastDivider = builder.showLastDivider
    private val paint = Paint().apply {
        color = builder.color
        style = Paint.Style.FILL
    }

    /**
     * A missing or non-linear layout manager counts as vertical.
     */
    private fun isVertical(parent: RecyclerView): Boolean =
        (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL

    private fun hasDivider(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        // Views with no adapter position, such as ones being animated out, get neither a gap nor a
        // line.
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return false
        // The adapter's count is preferred, and state.itemCount is used only when no adapter is
        // set. With 5 items and showLastDivider false, positions 0 to 3 get a divider and position
        // 4 does not.
        val count = parent.adapter?.itemCount ?: state.itemCount
        return showLastDivider || position < count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent, state)) {
            outRect.set(0, 0, 0, 0)
        } else if (isVertical(parent)) {
            outRect.set(0, 0, 0, thickness)
        } else {
            outRect.set(0, 0, thickness, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val vertical = isVertical(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent, state)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (vertical) {
                // The line starts just past the child's bottom margin and follows translationY, so
                // it moves with an item that is animating. It spans the list width minus the
                // padding and both insets.
                val top = child.bottom + params.bottomMargin + child.translationY
                c.drawRect(
                    (parent.paddingLeft + insetStart).toFloat(), top,
                    (parent.width - parent.paddingRight - insetEnd).toFloat(), top + thickness, paint
                )
            } else {
                // In a horizontal list the start inset is taken from the top and the end inset
                // from the bottom of the line.
                val left = child.right + params.rightMargin + child.translationX
                c.drawRect(
                    left, (parent.paddingTop + insetStart).toFloat(),
                    left + thickness, (parent.height - parent.paddingBottom - insetEnd).toFloat(), paint
                )
            }
        }
    }

    /**
     * Defaults are a 1px line in the fixed default colour, no insets, and no line after the last
     * item.
     */
    class Builder(private val context: Context) {
        internal var thickness = 1
        internal var color = Color.parseColor("#EDEDED")
        internal var insetStart = 0
        internal var insetEnd = 0
        internal var showLastDivider = false

        /** Line thickness in px. */
        fun setDividerWidth(width: Int): Builder = apply { thickness = width }

        /** Line thickness in px (same as [setDividerWidth]). */
        fun setDividerHeight(height: Int): Builder = apply { thickness = height }

        fun setDividerColor(color: Int): Builder = apply { this.color = color }

        /** Gaps in px left free at both ends of each line. */
        fun setInset(start: Int, end: Int): Builder = apply { insetStart = start; insetEnd = end }

        /**
         * With true, the last item also reserves space and gets a line.
         */
        fun setShowLastDivider(show: Boolean): Builder = apply { showLastDivider = show }

        /**
         * Each call builds a separate decoration from the settings at that moment.
         */
        fun build(): SuperDividerItemDecoration = SuperDividerItemDecoration(this)
    }
}
