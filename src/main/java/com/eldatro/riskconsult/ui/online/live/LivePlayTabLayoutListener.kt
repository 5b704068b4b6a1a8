/*
 * Restyles the tab labels as the selection moves: the selected tab's TextView gets
 * TabLayoutStyleSelect, the unselected one gets TabLayoutStyleNormal, and both are set to 15sp. It
 * finds the label by walking the activity's mTabLayout, taking child 0 as the strip LinearLayout,
 * the item at the tab's position, then child 1 of that item, so a different internal layout makes
 * the casts fail.
 */
package com.eldatro.riskconsult.ui.online.live

import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.eldatro.riskconsult.R

import kotlinx.android.synthetic.main.activity_live_play.*

class LivePlayTabLayoutListener(
    private val activity: LivePlayActivity
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab is ignored.
        tab ?: return
        val llTabLayout = activity.mTabLayout.getChildAt(0) as LinearLayout
        val llTabItem = llTabLayout.getChildAt(tab.position) as LinearLayout
        (llTabItem.getChildAt(1) as TextView).run {
            textSize = 15f
            setTextAppearance(activity, R.style.TabLayoutStyleSelect)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab ?: return
        val llTabLayout = activity.mTabLayout.getChildAt(0) as LinearLayout
        val llTabItem = llTabLayout.getChildAt(tab.position) as LinearLayout
        (llTabItem.getChildAt(1) as TextView).run {
            textSize = 15f
            setTextAppearance(activity, R.style.TabLayoutStyleNormal)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

}
