/*
 * A NestedScrollView that passes every scroll-position change to an optional listener, after the
 * base class has handled it. It reports the new and old offsets.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

class CoustomScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs,defStyleAttr) {
    var scrollListener : ScrollViewListener ?= null
    interface ScrollViewListener{
        fun onScrollChanged2(scrollView: CoustomScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        // The listener is called on every change, with the view itself so one listener can serve
        // several views.
        scrollListener?.onScrollChanged2(this,scrollX,scrollY,oldScrollX, oldScrollY)
    }
}
