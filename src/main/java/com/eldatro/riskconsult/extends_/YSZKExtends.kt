/*
 * Adds two view helpers: a click for taps on a list's empty space, and a click throttle keyed by
 * view.
 */
package com.eldatro.riskconsult.extends_

import android.os.SystemClock
import android.view.GestureDetector
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

/**
 * 风险平台扩展
 */

/**
 * Makes a tap on the list itself (its margins and the gaps between rows, where no row takes the
 * touch) call clickListener with the RecyclerView. Scrolls and flings stay with the list.
 */
fun RecyclerView.setOnMarginClickListener(clickListener: View.OnClickListener) {
    val gestureDetector = GestureDetector(context, MarginTapListener(this, clickListener))
    // Replaces any touch listener already set on this RecyclerView, since a view holds only one.
    setOnTouchListener(MarginTouchListener(gestureDetector))
}

/**
 * Weak keys let a discarded view's entry be dropped along with the view.
 */
private val lastClickTimes = WeakHashMap<View, Long>()

/**
 * Guards against repeated taps: true when this view was not clicked within the last interval
 * milliseconds (and the click is then counted), false for a tap that comes too soon.
 */
fun View.isValidClick(interval: Long = 1000L): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastClickTimes[this]
    // Example: with an interval of 1000, last at 5000 and now at 5600, 600 < 1000 returns false,
    // and last stays 5000, so rejected taps do not extend the wait.
    if (last != null && now - last < interval) return false
    lastClickTimes[this] = now
    return true
}
