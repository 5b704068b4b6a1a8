/*
 * Shows department applications in three tabs ("待处理", "已完成" and "已拒绝"), each a list fragment
 * filtered by its own status code, paged by a ViewPager that the TabLayout follows. The adapter
 * and fragments are built lazily when initView first reads the adapter, and tab titles and
 * fragments are matched by index.
 */
package com.eldatro.riskconsult.ui.consultation.department

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.ui.consultation.review.PageAdapter
import kotlinx.android.synthetic.main.activity_consultation_aepartmentapply.*

class DepartmentApplyActivity : BaseCenterActivity() {

    override fun getTitleText(): CharSequence? = "科室申请"

    override fun getLayoutId(): Int = R.layout.activity_consultation_aepartmentapply

    override fun initView(savedInstanceState: Bundle?) {
        mViewPager.adapter = pageAdapter
        // Keeping as many offscreen pages as there are tabs holds all three fragments alive, so
        // switching tabs does not rebuild a list or reload it.
        mViewPager.offscreenPageLimit = tabTitles.size
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private val tabTitles = arrayOf("待处理","已完成","已拒绝")
    private val fragmentList by lazy {
        // Status codes 0, 3 and 2 go to the tabs in title order, so the codes and titles must be
        // reordered together.
        listOf<Fragment>(
            DepartmentApplyListFragment.newInstance(0),
            DepartmentApplyListFragment.newInstance(3),
            DepartmentApplyListFragment.newInstance(2)
        )
    }
    private val pageAdapter by lazy {PageAdapter(supportFragmentManager,tabTitles,fragmentList)}

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,DepartmentApplyActivity::class.java))
        }
    }
}
