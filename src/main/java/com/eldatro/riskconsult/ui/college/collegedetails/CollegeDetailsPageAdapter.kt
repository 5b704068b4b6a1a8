/*
 * Turns the college's tab list into pager pages. Each position builds a ListFragment from that
 * tab's id and dataType plus the expert id, master flag and college id shared by all pages. The
 * same tab supplies the page title.
 */
package com.eldatro.riskconsult.ui.college.collegedetails

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.college.collegedetails.list.ListFragment
import com.eldatro.riskconsult.ui.college.entity.CollegeInfoBeen

class CollegeDetailsPageAdapter(
    fm: FragmentManager,
    private val titleList: List<CollegeInfoBeen.CollegeTabBeen>,
    private val expertId: String, private val asMaster: Boolean,
    private val collegeId: String
) : FragmentPagerAdapter(fm) {
    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
     * page gets one ListFragment rather than one per swipe.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = ListFragment.newInstance(
            titleList[position].id,
            titleList[position].dataType,
            expertId,
            asMaster,
            collegeId
        )
        return fragment
    }

    /**
     * One page per tab; an empty tab list gives an empty pager.
     */
    override fun getCount(): Int = titleList.size

    override fun getPageTitle(position: Int): CharSequence? = titleList[position].pagerTitle
}
