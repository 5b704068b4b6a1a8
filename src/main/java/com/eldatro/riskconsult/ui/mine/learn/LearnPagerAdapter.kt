/*
 * Backs a ViewPager with a fixed fragment list, pairing each page position with the title at the
 * same index.
 */
package com.eldatro.riskconsult.ui.mine.learn

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class LearnPagerAdapter(
    fm: FragmentManager,
    private val fragmentList: List<Fragment>,
    private val titleArray: Array<String>
) : FragmentPagerAdapter(fm) {

    override fun getPageTitle(position: Int): CharSequence? = titleArray[position]

    override fun getItem(position: Int): Fragment = fragmentList[position]

    /**
     * The count follows the titles, so fragmentList needs at least as many entries as titleArray.
     */
    override fun getCount(): Int = titleArray.size
}
