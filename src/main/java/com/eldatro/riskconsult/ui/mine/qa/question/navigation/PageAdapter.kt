/*
 * Builds the pager's pages from an array of title entries: each position gets a new
 * QuestionFragment made from that entry's ext, and its tab shows the entry's title.
 */
package com.eldatro.riskconsult.ui.mine.qa.question.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.eldatro.riskconsult.entity.commont.PagerTitleBeen
import com.eldatro.riskconsult.ui.mine.qa.question.QuestionFragment

class PageAdapter(
    fm: FragmentManager,
    val titleArray: Array<PagerTitleBeen<Int>>
) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int = titleArray.size

    /**
     * Every entry must carry a non-null ext, or the !! throws here.
     */
    override fun getItem(p: Int): Fragment = QuestionFragment.newInstance(titleArray[p].ext!!)

    override fun getPageTitle(position: Int): CharSequence? = titleArray[position].title

}
