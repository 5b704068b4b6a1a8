/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager, with one page per list entry
 * in list order.
 */
package com.eldatro.riskconsult.ui.mine.message

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MsgPageAdapter(fm: FragmentManager
                     , private val fragmentList: List<Fragment>
) : FragmentPagerAdapter(fm) {
    override fun getCount()= fragmentList.size

    override fun getItem(i: Int): Fragment = fragmentList[i]
}
