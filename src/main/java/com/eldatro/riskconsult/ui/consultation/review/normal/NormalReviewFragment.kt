/*
 * Sets up two tabs over a ViewPager on the first lazyLoad. Each tab is a NormalReviewListFragment
 * for one status, and the tab titles come from the adapter.
 */
package com.eldatro.riskconsult.ui.consultation.review.normal

import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseFragment
import com.eldatro.riskconsult.ui.consultation.review.PageAdapter
import kotlinx.android.synthetic.main.fragment_tc_review_normal.*

/**
 * Normal user's reviews (ReviewListActivity): tab 0 lists the consultations still waiting for the
 * follow-up result (status 1), tab 1 the finished ones (status 2), as on the expert side.
 */
class NormalReviewFragment : BaseFragment() {
    companion object {
        fun newInstance(): Fragment = NormalReviewFragment()
    }

    // Same order as fragmentList, so title i names page i.
    private val titles = arrayOf("待填写", "已完成")

    private val fragmentList: List<Fragment> by lazy {
        // The argument is the review status that the page lists.
        listOf(NormalReviewListFragment.newInstance(1), NormalReviewListFragment.newInstance(2))
    }

    // Uses childFragmentManager, so the pages belong to this fragment and are destroyed with it.
    private val pagerAdapter: PageAdapter by lazy { PageAdapter(childFragmentManager, titles, fragmentList) }

    override fun getLayoutId(): Int = R.layout.fragment_tc_review_normal

    override fun initView(view: View) {}

    override fun lazyLoad() {
        mViewPager.adapter = pagerAdapter
        // Both pages stay alive, so the status 2 list can reload on MsgEvent.TC_FILTER_REFRESH.
        mViewPager.offscreenPageLimit = 2
        // Runs after the adapter is set, so the tabs are built from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager)
    }
}
