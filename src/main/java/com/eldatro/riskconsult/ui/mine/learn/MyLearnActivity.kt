/*
 * Shows a two-tab screen, recent learning and past learning, where each tab is a fragment in a
 * ViewPager linked to a TabLayout. The fragments, the titles and the adapter are built lazily, the
 * first time initView reads them. setupWithViewPager then takes the tab labels from the adapter's
 * getPageTitle.
 */
package com.eldatro.riskconsult.ui.mine.learn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.mine.learn.past.LearnPastFragment
import com.eldatro.riskconsult.ui.mine.learn.recent.LearnRecentFragment
import kotlinx.android.synthetic.main.activity_my_learn.*

class MyLearnActivity : BaseMVPActivity<MyLearnPresenterImpl>(),
    MyLearnContract.View {

    override fun getLayoutId(): Int = R.layout.activity_my_learn

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context.applicationContext, MyLearnActivity::class.java)
            )
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: MyLearnPresenterImpl by lazy { MyLearnPresenterImpl(this) }

    override fun getTitleText(): CharSequence? = "我的学习"
    override fun onRetry() { }

    // Keep this order the same as titleArray, since the adapter pairs fragments and titles by
    // index.
    private   val fragmentList    by lazy { arrayListOf<Fragment>(
        LearnRecentFragment.newInstance(),//近期学习
        LearnPastFragment.newInstance()//往期学习
    ) }
    private   val titleArray      by lazy {
        arrayOf("近期学习", "往期学习")
    }
    private   val pagerAdapter    by lazy {
        LearnPagerAdapter(
            supportFragmentManager,
            fragmentList,
            titleArray
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        with(mViewPager) {
            adapter            = pagerAdapter
            // With two titles the limit is 2, so both fragments stay alive and neither is
            // destroyed when swiping between tabs.
            offscreenPageLimit = titleArray.size
        }
        // Called after the adapter is set, so the tabs are created from its page titles.
        mTabLayout.setupWithViewPager(mViewPager)
    }
}
