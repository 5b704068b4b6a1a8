/*
 * Supplies one QATwoFragment per title. The page count and the tab titles both come from
 * titleArray, so they always match in length.
 */
package com.eldatro.riskconsult.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.qa.qamultiple.QATwoFragment

class QAPageAdapter(
        fm: FragmentManager,
        private val titleArray:Array<String>
): FragmentPagerAdapter(fm){
    override fun getCount(): Int {
        return titleArray.size
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment yet for that position, passing
     * the page index through to newInstance.
     */
    override fun getItem(position: Int): Fragment {
        return QATwoFragment.newInstance(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleArray[position]
    }
}
