/*
 * Drives a pull-to-refresh header the same way as the load footer, turning the icon with the
 * pulled distance and spinning it while loading. Unlike the footer, it only changes the label and
 * never hides the icon.
 */
package com.eldatro.riskconsult.widget.refreshLoad

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView

class DefaultRefreshViewCreator : RefreshViewCreator() {
    lateinit var mLoadTv: TextView
    lateinit var mIvRefresh: View

    override fun onMove(totalMoved: Int, headerViewHeight: Int, status: Int) {
        // A header height of zero makes this float division give NaN instead of throwing.
        val radios = (1.0f * totalMoved / headerViewHeight)
        mIvRefresh.rotation = 360 * radios
        // 34: pulling down
        if (status == 34) {
            mLoadTv.text = "下拉加载更多"
        }
        // 51: release to refresh
        if (status == 51) {
            mLoadTv.text = "松开加载更多"
        }
    }

    override fun onLoading() {
        mLoadTv.text = "loading..."
        val rotateAnimation = RotateAnimation(0.0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.repeatCount = -1
        rotateAnimation.duration = 1288
        mIvRefresh.startAnimation(rotateAnimation)
    }
}
