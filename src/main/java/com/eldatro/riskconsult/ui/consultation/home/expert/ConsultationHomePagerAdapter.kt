/*
 * Feeds a fixed set of fragments and tab titles to a ViewPager. The page count comes from
 * titleArray, so fragmentList needs at least as many entries, matched by index.
 */
package com.eldatro.riskconsult.ui.consultation.home.expert

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ConsultationHomePagerAdapter(fm: FragmentManager,
                                   private val titleArray: Array<String>,
                                   private val fragmentList: List<Fragment>)
    : FragmentPagerAdapter(fm) {
    override fun getCount(): Int = titleArray.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getPageTitle(position: Int): CharSequence? = titleArray[position]
}
