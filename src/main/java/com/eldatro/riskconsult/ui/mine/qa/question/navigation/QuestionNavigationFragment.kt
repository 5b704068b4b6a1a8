/*
 * Shows three tabs of questions by giving the view pager a PageAdapter and then linking the tab
 * layout to that pager.
 */
package com.eldatro.riskconsult.ui.mine.qa.question.navigation

import android.view.View

import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseFragment
import com.eldatro.riskconsult.entity.commont.PagerTitleBeen
import kotlinx.android.synthetic.main.fragment_mine_quetion_navigation.*

class QuestionNavigationFragment : BaseFragment() {

    companion object {
        fun newInstance(): Fragment{
            return QuestionNavigationFragment()
        }
    }

    // Each tab's QuestionFragment is created with the ext values -1, 1 and 0. The array order sets
    // the tab order.
    private val pageAdapter by lazy {
        PageAdapter(childFragmentManager,
            arrayOf(PagerTitleBeen(title = "未通过", ext = -1),
                PagerTitleBeen(title = "已通过", ext = 1),
                PagerTitleBeen(title = "审核中", ext = 0)))
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine_quetion_navigation

    override fun initView(view: View) {
        mViewPager.adapter = pageAdapter
        // With three pages, a limit of 3 keeps every tab's fragment alive while the user swipes.
        mViewPager.offscreenPageLimit = 3
        // The adapter is set first, so the tabs can take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun initListener() {

    }

}
