/*
 * Drives a load-more footer. While the list is pulled, the icon turns with the pulled distance and
 * the label follows the status. While loading, the icon spins until its animation is cleared.
 */
package com.eldatro.riskconsult.widget.refreshLoad

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView

class DefaultLoadViewCreator : LoadViewCreator() {
    /**
     * Both views are lateinit, so they must be assigned before onMove or onLoading is called.
     */
    lateinit var mLoadTv: TextView
    lateinit var mIvRefresh: View

    override fun onMove(totalMoved: Int, headerViewHeight: Int, status: Int) {
        // This is the fraction of the header height moved: 50 of 100 pixels gives 0.5, which turns
        // the icon 180 degrees.
        val radios = (1.0f * totalMoved / headerViewHeight)
        mIvRefresh.rotation = 360 * radios
        // 34: pulling up
        if (status == 34) {
            mLoadTv.text = "上拉加载更多"
            mIvRefresh.visibility = View.VISIBLE
        }
        // 51: release to load
        if (status == 51) {
            mLoadTv.text = "松开加载更多"
            mIvRefresh.visibility = View.VISIBLE
        }
        // 85: no more data
        if (status == 85) {
            mLoadTv.text = "到底了！"
            mIvRefresh.visibility = View.GONE
        }
    }

    override fun onLoading() {
        mLoadTv.text = "loading..."
        // Makes two turns around the view's center every 1288 ms; a repeatCount of -1 repeats
        // forever.
        val rotateAnimation = RotateAnimation(0.0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.repeatCount = -1
        rotateAnimation.duration = 1288
        mIvRefresh.startAnimation(rotateAnimation)
    }
}
