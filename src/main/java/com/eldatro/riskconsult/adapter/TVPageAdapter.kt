/*
 * Builds one TVTwoFragment per title, passing the page index, and uses each title as its tab text.
 */
package com.eldatro.riskconsult.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.video.tvmultiple.TVTwoFragment

class TVPageAdapter(
    fm: FragmentManager,
    private val titleArray:Array<String>
) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        // The page count comes from the number of titles, so titles and pages stay in step.
        return titleArray.size
    }

    override fun getItem(position: Int): Fragment {
        return TVTwoFragment.newInstance(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleArray[position]
    }
}
