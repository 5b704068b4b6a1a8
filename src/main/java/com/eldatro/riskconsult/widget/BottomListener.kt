/*
 * Calls onReachBottom when a RecyclerView comes to rest at its bottom after a downward scroll,
 * unless the listener is disabled.
 */
package com.eldatro.riskconsult.widget

import androidx.recyclerview.widget.RecyclerView

//监听recyclerView是否滑动到底部开始加载更多
abstract class BottomListener(isEnabled: Boolean = true):RecyclerView.OnScrollListener() {

    //是否向下滑动
    var scrolledDown = false
    private var enabled = isEnabled
    fun setEnabled(isEnabled: Boolean){
        enabled = isEnabled
    }
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Checked only when scrolling stops, so a fling causes one check rather than one per
        // frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledDown && enabled){
            val visibleCount = recyclerView.computeVerticalScrollExtent()
            val offset = recyclerView.computeVerticalScrollOffset()
            val count = recyclerView.computeVerticalScrollRange()
            // The visible extent plus the scrolled offset reaching the total range means the end
            // of the content is on screen.
            if (visibleCount + offset >= count) onReachBottom()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Keeps only the latest scroll event, so a last upward movement prevents loading.
        scrolledDown = dy > 0
    }

    /**
     * 加载更多
     */
    abstract fun onReachBottom()
}
