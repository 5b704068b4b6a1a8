/*
 * A footer extends this class and follows the list's pull-up through these callbacks. Only
 * onStopLoad has a default, which does nothing.
 */
package com.eldatro.riskconsult.widget.refreshLoad

/**
 * Footer of a pull-up-to-load list. [onMove] follows the pull with its status
 * (34 pulling, 51 release to load, 85 no more data); [onLoading] runs while loading,
 * [onStopLoad] when loading ends.
 */
abstract class LoadViewCreator {
    abstract fun onMove(totalMoved: Int, headerViewHeight: Int, status: Int)

    abstract fun onLoading()

    open fun onStopLoad() {}
}
