/*
 * Screen that lists the user's exam subjects as tabs, shows an intro web page when there are none,
 * and has a header action that opens score reports. On setup it wires the pager to an adapter that
 * reads the same titleList, then asks the presenter for subjects. The presenter answers through
 * showExamTitles, which refills that list in place and picks the layout. The report action goes
 * through the presenter's group check, whose answer arrives in showReportAvailability.
 */
package com.eldatro.riskconsult.ui.score.exam

import com.eldatro.riskconsult.base.mvp.setupWebView
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.eldatro.riskconsult.extends_.isValidClick
import android.view.View
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.score.exam.entity.MyExamTitleBeen
import com.eldatro.riskconsult.ui.score.exam.report.paper.ExamPaperActivity
import kotlinx.android.synthetic.main.activity_my_exam.*

class MyExamActivity : BaseMVPActivity<MyExamPresenterImpl>(), MyExamContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: MyExamPresenterImpl by lazy { MyExamPresenterImpl(this) }

    // Shared by reference with pagerAdapter, so it must be changed in place rather than replaced
    // for the adapter to see new subjects.
    private val titleList: MutableList<MyExamTitleBeen> by lazy { arrayListOf<MyExamTitleBeen>() }

    private val pagerAdapter by lazy { ExamPagerAdapter(supportFragmentManager, titleList) }

    override fun getLayoutId(): Int = R.layout.activity_my_exam

    override fun initListener() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewPager.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // while swiping.
        mViewPager.offscreenPageLimit = 3
        mTabLayout.setupWithViewPager(mViewPager)

        setupWebView(mWebView)
        mPresenter.loadTitleList()
    }

    override fun getTitleText(): CharSequence? = "我的考试"

    override fun showExamTitles(list: List<MyExamTitleBeen>) {
        LogUtils.e("vTitleList", "MyExamActivity")
        titleList.clear()
        titleList.addAll(list)
        // Refreshes right after the in-place refill so the page count and titles match the new
        // list.
        pagerAdapter.notifyDataSetChanged()

        if (titleList.isEmpty()) { //没有考试科目，显示简介
            tvSubtitle.visibility = View.GONE
            mWebView.loadUrl("https://www.exam-site.example/examination-intro.html")
            mWebView.visibility = View.VISIBLE
        } else {
            // Example: one subject with columnId 1 shows its title as the subtitle in the second
            // color and hides the tabs. Two or more subjects hide the subtitle and show the tabs
            // instead.
            if (titleList.size > 1) { //多个考试科目
                tvSubtitle.visibility = View.GONE
            } else { //单个考试科目
                tvSubtitle.visibility = View.VISIBLE
                tvSubtitle.text = titleList[0].title
                tvSubtitle.setTextColor(
                        when (titleList[0].columnId) {
                            0 -> Color.parseColor("#75A1F2")
                            1 -> Color.parseColor("#74C88C")
                            else -> Color.parseColor("#999999")
                        }
                )
            }
            mTabLayout.visibility = if (titleList.size <= 1) View.GONE else View.VISIBLE
            mWebView.visibility = View.GONE
        }
    }

    // colId is not read, so the same intro page is shown for any value, including null.
    override fun showIntroPage(colId: Int?) {
        tvSubtitle.visibility = View.GONE
        mWebView.loadUrl("https://www.exam-site.example/examination-intro.html")
        mWebView.visibility = View.VISIBLE
    }

    override fun showReportAvailability(hasReports: Boolean) {
        if (hasReports) {
            ExamPaperActivity.launch(this)
        } else {
            ToastUtils.getInstance().show("您还未完成考试，请先参加一场考试！")
        }
    }

    override fun getRightText(): CharSequence? = "成绩报告"

    override fun getRightClickListener(): View.OnClickListener? // "成绩报告" opens the reports
        = View.OnClickListener {
            if (it.isValidClick()) {
                mPresenter.checkReportGroup()
            }
        }

    companion object {
        fun start(context: Context) {
            Intent(context.applicationContext, MyExamActivity::class.java).apply {
                // Needed because the activity is started from the application context rather than
                // from an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }
}
