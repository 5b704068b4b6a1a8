/*
 * Shows a two-tab message screen, with a user-message page and a system-message page in a
 * ViewPager under two text tabs. initData builds the fragment list, wires the pager and the tab
 * clicks, then selects the first tab. Both swipes and clicks go through selectTab, which restyles
 * the tabs and moves the pager. A bus event posted on open and later MsgEvent codes toggle the
 * unread hint view.
 */
package com.eldatro.riskconsult.ui.mine.message

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.mine.message.systemmessage.SystemMsgFragment
import com.eldatro.riskconsult.ui.mine.message.usermessage.UserMsgFragment

import kotlinx.android.synthetic.main.activity_my_msg.*

class MyMsgActivity : BaseCenterActivity() {

    // The order must match fragmentList, with position 0 the user tab and position 1 the system
    // tab, because selectTab and onPageSelected convert between page index and tab.
    private val tabViews: Array<TextView> by lazy {
        arrayOf(tvUserMsg
                , tvSystemMsg)
    }
    private val fragmentList : MutableList<Fragment> by lazy { mutableListOf<Fragment>() }
    private val pageAdapter : MsgPageAdapter by lazy {
        MsgPageAdapter(supportFragmentManager, fragmentList)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_msg

    override fun initData(bundle: Bundle?) {
        // Posting MsgEvent.MSG_CHECK_BOTTOM_NA on open hides the unread hint, since onMsgEvent maps that code to GONE.
        RxBus.getInstance().post(MsgEvent(MsgEvent.MSG_CHECK_BOTTOM_NA))

        fragmentList.add(UserMsgFragment.newInstance())
        fragmentList.add(SystemMsgFragment.newInstance())

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Swiping to page 1 picks tabViews[1], tvSystemMsg, which turns bold at 18sp while
            // tvUserMsg drops to 15sp normal.
            override fun onPageSelected(position: Int) {selectTab(tabViews[position])}
        })

        // The list is filled before this point, so getCount already returns 2 when the pager first
        // asks for its pages.
        mViewPager.adapter = pageAdapter
        // Keeps the pages on either side of the current one created, and with only two pages that
        // covers both fragments.
        mViewPager.offscreenPageLimit = 2

        tvUserMsg.setOnClickListener {
            selectTab(tvUserMsg)
        }

        tvSystemMsg.setOnClickListener {
            selectTab(tvSystemMsg)
        }

        selectTab(tvUserMsg)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // MsgEvent.MSG_CHECK_BOTTOM_NA hides the unread hint, MsgEvent.PUSH_NOTIFI shows it
        when(msgEvent.event){
            MsgEvent.MSG_CHECK_BOTTOM_NA -> msgHintView.visibility = View.GONE
            // Any other event code leaves the hint as it is.
            MsgEvent.PUSH_NOTIFI -> msgHintView.visibility = View.VISIBLE
        }
    }

    private fun selectTab(selectTv : TextView){
        selectTv.isSelected = true
        selectTv.textSize = 18f
        selectTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        tabViews.forEachIndexed { index, textView ->
            if(selectTv != textView){
                textView.isSelected = false
                textView.textSize = 15f
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }else{
                mViewPager.setCurrentItem(index, false)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext,MyMsgActivity::class.java)
            context.startActivity(intent)
        }
    }
}
