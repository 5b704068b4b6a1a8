/*
 * Serves a fixed list of fragments as ViewPager pages, and titles each page with the entry at the
 * same index in titleArray.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PageAdapter(
    fm: FragmentManager,
    private val fragmentList: List<Fragment>,
    private val titleArray: Array<String>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    /**
     * titleArray must be at least as long as fragmentList, or looking up a tab title throws.
     */
    override fun getPageTitle(position: Int): CharSequence? = titleArray[position]
}
