/*
 * Supplies the ViewPager with one page per entry in titles, so titles alone decides how many tabs
 * appear.
 */
package com.eldatro.riskconsult.ui.score.exam.data

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.score.exam.data.list.LearnDataListFragment

class LearnPagerAdapter(fm: FragmentManager, val examId:String) : FragmentPagerAdapter(fm) {

    //页面标题
    private val titles = arrayOf(
        "全部"
    )

    override fun getItem(position: Int): Fragment {
        // Every position gets a new list fragment for the same examId.
        return LearnDataListFragment.newInstance(examId)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getCount(): Int {
        return titles.size
    }


}
