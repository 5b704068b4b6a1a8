/*
 * Hosts two ExpertReviewListFragment pages, for status 1 and status 2, in a ViewPager with
 * matching tabs. The page list and adapter are created lazily, and nothing is attached to the
 * pager until lazyLoad runs, since initView does nothing.
 */
package com.eldatro.riskconsult.ui.consultation.review.expert

import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseFragment
import com.eldatro.riskconsult.ui.consultation.review.PageAdapter
import kotlinx.android.synthetic.main.fragment_tc_review_expert.*

class ExpertReviewFragment : BaseFragment() {
    companion object {
        fun newInstance(): Fragment {
            return ExpertReviewFragment()
        }
    }

    // Indexes match fragmentList: the first title is for status 1, the second for status 2.
    private val titles = arrayOf("待填写", "已完成")

    private val fragmentList: List<Fragment> by lazy {
        mutableListOf(
                ExpertReviewListFragment.newInstance(1),
                ExpertReviewListFragment.newInstance(2)
        )
    }

    private val pagerAdapter: PageAdapter by lazy {
        PageAdapter(childFragmentManager, titles, fragmentList)
    }

    override fun initView(view: View) {

    }

    override fun lazyLoad() {
        mViewPager.adapter = pagerAdapter
        // Keeps both pages retained, so switching tabs does not recreate either list.
        mViewPager.offscreenPageLimit = 2
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tc_review_expert
    }
}
