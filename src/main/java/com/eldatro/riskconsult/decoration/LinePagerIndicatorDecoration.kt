package com.eldatro.riskconsult.decoration

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinePagerIndicatorDecoration : RecyclerView.ItemDecoration() {
    private val selectedColor = Color.parseColor("#75A1F3") // Your selected line color
    private val unselectedColor = Color.WHITE // Your unselected line color
    /**
     * Based on the system display density, read once into the companion object, not on the
     * RecyclerView's context.
     */
    private val bottomMargin = (density * 16).toInt() // Padding between bottom of screen and selector bar
    private val strokeWidth = density * 2 // The width of your selector bar lines

    private val dotWidth = density * 16
    private val dotSpacing = density * 4

    private val mInterpolator = lazy { AccelerateDecelerateInterpolator() }

    private val paintLazy = lazy {
        Paint().apply {
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@LinePagerIndicatorDecoration.strokeWidth
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }
    private val mPaint by paintLazy

    /**
     * Reserves no space, so the indicator is drawn over the bottom of the items.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        super.getItemOffsets(outRect, itemPosition, parent)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent)
        val itemCount = parent.adapter?.itemCount ?: 0

        // center horizontally, calculate width and subtract half from center
        val totalLength = dotWidth * itemCount
        // max keeps the spacing at 0 when there are no items. Example: density 2, 5 items gives
        // 5*32 + 4*8 = 192 px, so on a 1080 px wide parent the indicator starts at 444.
        val paddingBetweenItems = Math.max(0, itemCount - 1) * dotSpacing
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        val indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2f

        // center vertically in the allotted space
        val indicatorPosY = parent.getHeight() - bottomMargin / 2f
        // Set before every draw, because drawHighlights leaves the shared paint in selectedColor.
        mPaint.color = unselectedColor

        // draw all the dots
        val unselectedLines = dotWidth + dotSpacing
        var dotStartX = indicatorStartX
        for (i in 0 until itemCount) {
            c.drawLine(dotStartX, indicatorPosY, dotStartX + dotWidth, indicatorPosY, mPaint)
            dotStartX += unselectedLines
        }

        // find active page (which should be highlighted)
        val layoutManager = parent.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // The first visible item is treated as the active page. Other layout managers get no
            // highlight.
            val activePosition = layoutManager.findFirstVisibleItemPosition()
            if (activePosition == RecyclerView.NO_POSITION) {
                return
            }

            // find offset of active page (if the user is scrolling)
            val activeChild = layoutManager.findViewByPosition(activePosition) ?: return
            val left = activeChild.left
            val width = activeChild.width

            // on swipe the active item will be positioned from [-width, 0]
            // interpolate offset for smooth animation
            val progress = mInterpolator.value.getInterpolation(left * -1 / width.toFloat())
            drawHighlights(c, activePosition, progress, indicatorStartX, indicatorPosY, itemCount)
        }
    }

    private fun drawHighlights(
            c: Canvas,
            highlightPosition: Int,
            progress: Float,
            indicatorStartX: Float,
            indicatorPosY: Float,
            itemCount: Int
    ) {
        mPaint.color = selectedColor

        // width of item indicator including padding
        val itemWidth = dotWidth + dotSpacing
        if (progress == 0f) {
            // no swipe, draw a normal indicator
            val highlightStart = indicatorStartX + itemWidth * highlightPosition
            c.drawLine(highlightStart, indicatorPosY, highlightStart + dotWidth, indicatorPosY, mPaint)
        } else {
            var highlightStart = indicatorStartX + itemWidth * highlightPosition
            // calculate partial highlight
            val partialLength = dotWidth * progress

            // draw the cut off highlight
            c.drawLine(highlightStart + partialLength, indicatorPosY, highlightStart + dotWidth, indicatorPosY, mPaint)

            // draw the highlight overlapping to the next item as well
            if (highlightPosition < itemCount - 1) {
                highlightStart += itemWidth
                c.drawLine(highlightStart, indicatorPosY, highlightStart + partialLength, indicatorPosY, mPaint)
            }
        }
    }

    companion object {
        private var density = Resources.getSystem().displayMetrics.density
    }
}
