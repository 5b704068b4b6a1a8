/*
 * Feeds a ViewPager with a fixed list of fragments and their tab titles. titleArray is indexed by
 * the same position, so it needs at least as many entries as dataList.
 */
package com.eldatro.riskconsult.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MeetProfessorHomePageAdapter(
    fm: FragmentManager,
    private val titleArray: Array<String>,
    private val dataList: MutableList<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getPageTitle(position: Int): CharSequence? {
        return titleArray[position]
    }

    override fun getItem(position: Int): Fragment {
        return dataList[position]
    }

    override fun getCount(): Int {
        return dataList.size
    }
}
