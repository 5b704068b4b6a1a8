/*
 * Passes every scroll position change of this NestedScrollView to an optional listener, after the
 * base class has handled it.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class ExamReportNestedScrollView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : NestedScrollView(context, attr, defStyle) {

    /**
     * Null by default; while it is null, scrolling works as normal and nothing is reported.
     */
    var scrollListener : ScrollViewListener ?= null

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        scrollListener?.onScrollChanged4(this, x, y, oldX, oldY)
    }


    interface ScrollViewListener{
        fun onScrollChanged4(
            scrollView : ExamReportNestedScrollView,
            x: Int,
            y: Int,
            oldx: Int,
            oldy: Int
        )
    }
}
