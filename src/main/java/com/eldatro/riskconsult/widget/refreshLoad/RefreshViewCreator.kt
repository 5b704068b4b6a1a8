/*
 * A header extends this class and follows the list's pull-down through these callbacks. Only
 * onStopLoad has a default, which does nothing.
 */
package com.eldatro.riskconsult.widget.refreshLoad

/**
 * Header of a pull-down-to-refresh list. [onMove] follows the pull with its status
 * (34 pulling, 51 release to refresh); [onLoading] runs while refreshing,
 * [onStopLoad] when refreshing ends.
 */
abstract class RefreshViewCreator {
    abstract fun onMove(totalMoved: Int, headerViewHeight: Int, status: Int)

    abstract fun onLoading()

    open fun onStopLoad() {}
}
