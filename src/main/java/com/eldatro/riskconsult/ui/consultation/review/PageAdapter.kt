/*
 * Serves a fixed list of fragments to a ViewPager, and takes each page's title from the same index
 * in titleArray.
 */
package com.eldatro.riskconsult.ui.consultation.review

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PageAdapter(
    fm: FragmentManager,
    private val titleArray: Array<String>,
    private val fragmentList: List<Fragment>
) : FragmentPagerAdapter(fm) {
    /**
     * The page count comes from fragmentList alone, so titleArray must be at least as long, or
     * getPageTitle throws for later positions.
     */
    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getPageTitle(position: Int): CharSequence? = titleArray[position]
}
