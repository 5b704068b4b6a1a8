/*
 * Controls how an activity's content is laid out against the status bar. setTransparentStatusBar
 * makes the bar transparent and lets the window draw beneath it. setContentFitsSystemWindows(true)
 * then pushes the content root back out of that area. getStatusBarHeight gives the pixel height
 * for offsetting views by hand.
 */
package com.dratetix.lib_common.utils

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

object StatusBarUtil {

    /**
     * 设置内容兼容状态栏
     * @param activity Activity
     * @param fitsSystemWindows Boolean
     */
    fun setContentFitsSystemWindows(activity: Activity, fitsSystemWindows: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The content frame holds the layout passed to setContentView as its first child. The
            // flag is set only when that child is a ViewGroup, and nothing happens when the frame
            // is empty.
            val contentFrameLayout = activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
            if (contentFrameLayout.childCount > 0) {
                val target = contentFrameLayout.getChildAt(0)
                if (target is ViewGroup) {
                    target.fitsSystemWindows = fitsSystemWindows// true包含 false不包含
                }
            }
        }
    }

    /**
     * 设置状态栏透明
     * @param activity Activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun setTransparentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = activity.window
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN extends the layout under the status bar, and LAYOUT_STABLE keeps
            // the reported insets steady while system bars change.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * 获取状态栏高度
     * @param context Context
     * @return Int
     */
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        // Looks up the platform's status_bar_height dimension by name and returns 0 when no such
        // identifier is found.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId) // 状态栏高度
        } else {
            0
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewType
}
