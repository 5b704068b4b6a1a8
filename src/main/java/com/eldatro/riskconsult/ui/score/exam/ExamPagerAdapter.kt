/*
 * Maps each exam subject in the shared list to one tab page. The page count and titles come
 * straight from the list, and each page is an exam list fragment built from the subject's
 * columnId.
 */
package com.eldatro.riskconsult.ui.score.exam

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.score.exam.entity.MyExamTitleBeen
import com.eldatro.riskconsult.ui.score.exam.list.ExamListFragment

class ExamPagerAdapter(
        fm: FragmentManager,
        private val titleList: List<MyExamTitleBeen>
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return titleList.size
    }

    override fun getItem(position: Int): Fragment {
        // Called only when no fragment exists yet for this position, so pages already created are
        // not rebuilt when the list changes.
        return ExamListFragment.newInstance(titleList[position].columnId)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position].title
    }
}
