/*
 * Shows a paged list of exam groups and opens report creation for the group the user taps. It
 * loads page 1 when the view is built, appends each page it receives and tells the refresh layout
 * whether more pages may exist. Pull-to-refresh starts again from page 1, and load-more asks for
 * the next page.
 */
package com.eldatro.riskconsult.ui.score.exam.report.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupBeen
import com.eldatro.riskconsult.ui.score.exam.report.craete.CreateReportActivity

class ExamGroupActivity : BaseMVPActivity<ExamGroupPresenterImpl>()
        , ExamGroupContract.View{
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext, ExamGroupActivity::class.java))
        }
    }

    private val mPresenter by lazy { ExamGroupPresenterImpl(this) }
    override fun getPresenter(): ExamGroupPresenterImpl = mPresenter

    /**
     * Next page to request. showExamGroups advances it only after a page arrives, so a failed load
     * leaves it on the same page for the next attempt.
     */
    private var current = 1
    private val dataList by lazy { mutableListOf<ExamGroupBeen>() }
    /**
     * A tap opens CreateReportActivity with the tapped group's groupCode.
     */
    private val adapter by lazy {
        ExamGroupAdapter(
                this,
                dataList
        ){ been, _ ->
            CreateReportActivity.start(this, been.groupCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_exam_report

    override fun getTitleText(): CharSequence? = "选择圈子"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        mPresenter.loadGroups(current)
    }

    override fun initListener() {}

    override fun showExamGroups(list: MutableList<ExamGroupBeen>) {
        // Page 1 means a first load or a refresh, so the old rows are cleared before the new ones
        // are added.
        if (current == 1)
            dataList.clear()
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // 20 is the page size the model requests, so a full page keeps load-more on. Example: page
        // 1 returns 20 rows, so current becomes 2 and more may load; page 2 returns 7 rows, so
        // current becomes 3 and load-more ends.
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadGroups(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadGroups(current)
    }
}
