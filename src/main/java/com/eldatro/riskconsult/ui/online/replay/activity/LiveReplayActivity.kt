/*
 * Shows replay categories as tabs over a ViewPager: initView attaches the adapter, links the tabs,
 * adds a listener that restyles tab labels, then asks the presenter for categories. The presenter
 * calls showReplayTypes, which refills typeList in place. The adapter reads that same list, so the
 * refill plus notifyDataSetChanged updates the pages and tab titles.
 */
package com.eldatro.riskconsult.ui.online.replay.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.online.entity.ReplayTypeBeen
import kotlinx.android.synthetic.main.activity_live_replay.*

/**
 * 精彩回放分类列表
 */
class LiveReplayActivity : BaseMVPActivity<LiveReplayPresenterImpl>(),
    LiveReplayContract.View {
    override fun onRetry() {
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context.applicationContext,
                    LiveReplayActivity::class.java
                )
            )
        }
    }

    // JvmName renames the generated getter, since a property named presenter would otherwise
    // compile to getPresenter(), the same JVM signature as the override below.
    @get:JvmName("lazyPresenter") private val presenter : LiveReplayPresenterImpl by lazy {
        LiveReplayPresenterImpl(this)
    }
    private val typeList: MutableList<ReplayTypeBeen> by lazy { mutableListOf<ReplayTypeBeen>() }
    // Built over the typeList instance itself, so edits made in showReplayTypes are what the
    // adapter reports.
    private val pagerAdapter : PagerAdapter by lazy {
        PagerAdapter(
            supportFragmentManager,
            typeList
        )
    }
    override fun getLayoutId() = R.layout.activity_live_replay

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewPager.adapter = pagerAdapter

        mTabLayout.setupWithViewPager(mViewPager)
        // Styles the first label as selected only if categories are already present. The casts
        // assume the tab strip is child 0, each tab a LinearLayout, and its label the TextView at
        // index 1.
        if(typeList.size>0){
            val view = (mTabLayout.getChildAt(0) as LinearLayout)
                .getChildAt(0) as LinearLayout
            val textView =
                (view).getChildAt(1) as TextView
            textView.textSize = 15F
            textView.setTextAppearance(
                this@LiveReplayActivity,
                R.style.TabLayoutStyleSelect
            )
        }

        mTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            // Returns the label of the tab losing selection to the normal style. Both handlers set
            // the same 15F size.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if(null == tab)return
                val view = (mTabLayout.getChildAt(0) as LinearLayout)
                    .getChildAt(tab.position) as LinearLayout
                val textView =
                    view.getChildAt(1) as TextView
                textView.textSize = 15F
                textView.setTextAppearance(
                    this@LiveReplayActivity,
                    R.style.TabLayoutStyleNormal
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if(null == tab)return
                val view = (mTabLayout.getChildAt(0) as LinearLayout)
                    .getChildAt(tab.position) as LinearLayout
                val textView =
                    view.getChildAt(1) as TextView
                textView.textSize = 15F
                textView.setTextAppearance(
                    this@LiveReplayActivity,
                    R.style.TabLayoutStyleSelect
                )
            }

        })

        // Requested last, so the adapter and tab listener are in place before the list arrives.
        getPresenter().loadTypeList()
    }

    // Contents are swapped rather than the list object because the adapter holds this instance;
    // notifyDataSetChanged makes pager and tabs re-read count and titles.
    override fun showReplayTypes(list: List<ReplayTypeBeen>) {
        typeList.clear()
        typeList.addAll(list)
        pagerAdapter.notifyDataSetChanged()
    }

    override fun getPresenter(): LiveReplayPresenterImpl =presenter
    override fun getTitleText() = "精彩回放"
}
