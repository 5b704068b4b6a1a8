/*
 * Shows a paged list of the user's exam group papers, with pull-to-refresh and load-more. The
 * activity asks ExamPaperPresenterImpl for a page number, and the presenter later calls
 * showGroupPapers with that page's records. That method keeps the current page counter up to date
 * and sets the empty or content state. Tapping a row opens the paper details, and the right-hand
 * header action opens ExamGroupActivity.
 */
package com.eldatro.riskconsult.ui.score.exam.report.paper

import com.eldatro.riskconsult.base.mvp.finishLoad
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupPaperBeen
import com.eldatro.riskconsult.ui.score.exam.report.details.PaperDetailsActivity
import com.eldatro.riskconsult.ui.score.exam.report.group.ExamGroupActivity
import kotlinx.android.synthetic.main.activity_exam_paper.*

class ExamPaperActivity : BaseMVPActivity<ExamPaperPresenterImpl>(), ExamPaperContract.View {
    private val mPresenter by lazy { ExamPaperPresenterImpl(this) }

    // current is the next page to request. It starts at 1 and goes up only after a page arrives.
    private var current = 1

    private val dataList by lazy { mutableListOf<ExamGroupPaperBeen>() }
    private val adapter by lazy {
        // A tap passes the row's examId and groupCode on to PaperDetailsActivity.
        ExamGroupPaperAdapter(this, dataList){data, _->
            PaperDetailsActivity.start(this,data.examId,data.groupCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_exam_paper

    override fun getRightText(): CharSequence? ="生成报告" // the action on the right; the title is getSubtitle

    override fun getSubtitle(): CharSequence? = "成绩报告"

    override fun initListener() {
        super.initListener()
        mRecyclerView.adapter = adapter
        // The first page is requested only after the adapter is attached, so the first result has
        // somewhere to show.
        mPresenter.loadPage(current)
    }

    override fun initData() {}

    override fun getRightClickListener(): View.OnClickListener? = object : View.OnClickListener {
        override fun onClick(v: View?) {
            ExamGroupActivity.start(this@ExamPaperActivity)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // A refresh resets to page 1, and showGroupPapers then clears the old rows before adding
        // the new ones.
        current = 1
        mPresenter.loadPage(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Load-more sends the current value, which the last successful page has already moved on.
        mPresenter.loadPage(current)
    }
    override fun getPresenter(): ExamPaperPresenterImpl = mPresenter

    override fun showGroupPapers(result: List<ExamGroupPaperBeen>) {
        // The check happens before current++, so only the reply to a page-1 request replaces the
        // list. Every later page is added to the end.
        if (current==1)dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()){
            getStatusView()?.showEmpty()
        }else{
            getStatusView()?.showContent()
        }
        // More loading is allowed only when a full page of 20 came back, the size
        // ExamPaperModelImpl asks for. A page of 20 keeps load-more open, while 7 ends it.
        getRefreshLayout()?.finishLoad(true,result.size==20)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context.applicationContext,
                    ExamPaperActivity::class.java
                )
            )
        }
    }
}
