/*
 * Feeds a ViewPager one ContentFragment per title entry, using the entry's title as the tab label
 * and its ext value as the fragment's argument, with pages and entries matched by array index.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content.ContentFragment
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumThreeTitleBeen

class PageAdapter(fm: FragmentManager,private val titleArray: Array<CallosumThreeTitleBeen>):FragmentPagerAdapter(fm) {

    override fun getPageTitle(position: Int): CharSequence? {
        return titleArray[position].title
    }

    override fun getItem(position: Int): Fragment {
        val title = titleArray[position]
        return ContentFragment.newInstance(title.ext)
    }

    /**
     * The page count equals the array size, so an empty array gives a pager with no pages.
     */
    override fun getCount()= titleArray.size
}
