package com.dratetix.lib_common.utils

import android.app.Activity
import java.util.Stack

/**
 * Keeps the open activities (added in onCreate, removed in onDestroy) so the app can close them
 * all at once.
 */
class AppManager private constructor() {

    private val activities = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * Finishes every open activity; the process itself is left to the system.
     */
    fun exitApp() {
        val open = ArrayList(activities)
        activities.clear()
        open.reversed().forEach { if (!it.isFinishing) it.finish() }
    }

    companion object {
        private val instance = AppManager()

        fun getInstance(): AppManager = instance
    }
}
