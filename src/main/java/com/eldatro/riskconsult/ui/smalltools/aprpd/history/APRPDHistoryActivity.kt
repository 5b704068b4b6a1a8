/*
 * Shows a paged list of history records, loading page 1 on start and on pull-to-refresh, and the
 * next page on load-more, each time through the presenter. The counter current holds the page to
 * request next. showHistory clears the list only while current is 1 and then advances it, so a
 * refresh must reset current before it asks for data. Tapping a row opens ARPRDDetailsActivity
 * with that record.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.aprpd.details.ARPRDDetailsActivity
import com.eldatro.riskconsult.ui.smalltools.entity.APRPDHistoryBeen
import kotlinx.android.synthetic.main.activity_small_tool_aprpd_history.*

class APRPDHistoryActivity : BaseMVPActivity<APRPDHistoryPresenterImpl>(), APRPDHistoryContract.View {

    private val dataList by lazy { mutableListOf<APRPDHistoryBeen>() }
    // The adapter holds this same dataList instance, so changing the list and then calling
    // notifyDataSetChanged is enough to redraw the rows.
    private val adapter by lazy { APRPDHistoryAdapter(this, dataList){
        ARPRDDetailsActivity.start(this, it)
    } }
    // Page number for the next request. For example, it is 1 at start, becomes 2 once the first
    // page arrives, and load-more then asks for page 2.
    private var current = 1
    private val mPresenter by lazy { APRPDHistoryPresenterImpl(this) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter

        getPresenter().loadPage(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 makes showHistory replace the old rows instead of appending to them.
        current = 1
        getPresenter().loadPage(current)
    }

    override fun showHistory(list: List<APRPDHistoryBeen>) {
        if (current == 1){
            dataList.clear()
        }
        current += 1
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty())
            showEmpty()
        else
            showContent()
        // A full page of 20 items means more may follow
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Uses the value that the last showHistory already advanced, so no increment is needed
        // here.
        getPresenter().loadPage(current)
    }

    override fun getLayoutId() = R.layout.activity_small_tool_aprpd_history
    override fun getTitleText(): CharSequence? = "历史计算"
    override fun getPresenter() = mPresenter
    override fun initListener() {
    }

    companion object {
        fun start(context: Context) =
            context.startActivity(Intent(
                context.applicationContext,
                APRPDHistoryActivity::class.java
            ))
    }
}
