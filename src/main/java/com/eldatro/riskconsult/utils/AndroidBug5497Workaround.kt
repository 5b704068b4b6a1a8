/*
 * Resizes an activity's content child so its visible part stays above the soft keyboard. The
 * constructor hooks a global layout listener onto the first child of the android.R.id.content
 * FrameLayout. The first layout pass records the child's full height, and each pass after that
 * calls possiblyResizeChildOfContent. When the visible window height changes, that method either
 * shrinks the child's FrameLayout.LayoutParams height to the visible area plus keyboardOffset or
 * restores the recorded full height. The content view must already be set, and the child's layout
 * params must be FrameLayout.LayoutParams, or the casts in init throw.
 */
package com.eldatro.riskconsult.utils

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.FrameLayout

/**
 * Android 5497 bug解决方案
 * Android fitsSystemWindows
 */
class AndroidBug5497Workaround private constructor(activity: Activity,keyboardOffset:Int) {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    private lateinit var mChildOfContent: View
    /**
     * Starts at 0, so the first layout callback always counts as a change and sets a height.
     */
    private var usableHeightPrevious = 0
    private lateinit var frameLayoutParams: FrameLayout.LayoutParams

    private var keyboardOffset = 0
    /**
     * 页面全屏状态高度
     */
    private var fullHeight = 0
    /**
     * Cleared after the first layout callback and never set again, so fullHeight holds the height
     * from that first pass only.
     */
    private var heightRecalcPending = true

    init {
        this.keyboardOffset = keyboardOffset
        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        mChildOfContent = content.getChildAt(0)
        // The listener runs on a later layout pass, after init has finished assigning
        // frameLayoutParams below.
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener {
            if (heightRecalcPending) {
                fullHeight = mChildOfContent.height
                heightRecalcPending = false
            }
            possiblyResizeChildOfContent()
        }
        frameLayoutParams = mChildOfContent.layoutParams as FrameLayout.LayoutParams
    }

    companion object{
        /**
         * 必须在setContextView()方法调用之后调用
         * 加入 FrameLayout.LayoutParams(-1,-1)
         * keyboardOffset 键盘高度的偏移量
         */
        fun assistActivity(activity:Activity,keyboardOffset:Int):AndroidBug5497Workaround{
            return AndroidBug5497Workaround(activity,keyboardOffset)
        }
    }

    fun possiblyResizeChildOfContent() {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)

        // Height of the window area left visible, which shrinks while the keyboard covers part of
        // the screen.
        val usableHeightNow = r.bottom - r.top

        if (usableHeightNow != usableHeightPrevious) {
            val rootView = mChildOfContent.rootView
            val heightDifference = rootView.height - usableHeightNow
            // A hidden strip taller than a quarter of the root is taken as the keyboard: with a
            // root of 2000 and a visible height of 1200, the difference of 800 exceeds 500, so the
            // height becomes 1200 plus keyboardOffset. A visible height of 1900 leaves a
            // difference of 100 and restores fullHeight.
            if (heightDifference > rootView.height / 4) {

                when(Build.VERSION.SDK_INT){
                    /**
                     * android 4.4 调整 键盘弹出 高度自适应
                     */
                    Build.VERSION_CODES.KITKAT ->{
                        // keyboard probably just became visible
                        frameLayoutParams.height = rootView.height - heightDifference + keyboardOffset
                    }
                    else ->{
                        // keyboard probably just became visible
                        frameLayoutParams.height = rootView.height - heightDifference + keyboardOffset
                    }
                }
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = fullHeight
            }
            // Changing layout params alone does not re-measure the view, so a new layout pass is
            // requested.
            mChildOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }


}
