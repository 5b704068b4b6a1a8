/*
 * Hosts three tabbed application lists, built as ApplyListFragment types 0, 1 and 2 under the
 * titles pending, accepted and refused, in that matching order.
 */
package com.eldatro.riskconsult.ui.consultation.home.expert

import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.tc_fragment_home_expert.*

class ExpertHomeFragment : BaseFragment() {
    companion object{
        fun newInstance(): Fragment {
            return ExpertHomeFragment()
        }
    }

    private val titles = arrayOf("待处理", "已同意", "已拒绝")
    private val fragmentList by lazy {
        listOf(ApplyListFragment.newInstance(0),
            ApplyListFragment.newInstance(1),
            ApplyListFragment.newInstance(2))
    }
    private val pageAdapter by lazy {
        // childFragmentManager is used because the pages are nested inside this fragment.
        ConsultationHomePagerAdapter(childFragmentManager, titles, fragmentList)
    }

    override fun initView(view: View) {
        mViewPager.adapter = pageAdapter
        // A limit of 3 covers every page, so the pager keeps all three lists alive instead of
        // destroying off-screen ones.
        mViewPager.offscreenPageLimit = 3
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun lazyLoad() {

    }

    override fun getLayoutId(): Int = R.layout.tc_fragment_home_expert
}
