/*
 * Paged history screen for pancreas records. initView attaches the adapter and asks for page 1.
 * Pull-to-refresh resets to page 1, and load-more asks for the current page. Each page that
 * arrives goes through showPancreasHistory, which replaces or appends rows, advances the page
 * counter and ends the refresh or load. Tapping a row reopens PancreasActivity with true and that
 * record.
 */
package com.eldatro.riskconsult.ui.smalltools.pancreas.history

import com.eldatro.riskconsult.base.mvp.finishLoad
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams
import com.eldatro.riskconsult.ui.smalltools.pancreas.PancreasActivity

class PancreasHistoryActivity : BaseMVPActivity<PancreasHistoryPresenterImpl>(), PancreasHistoryContract.View {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, PancreasHistoryActivity::class.java))
        }
    }

    private val mPresenter by lazy { PancreasHistoryPresenterImpl(this) }

    /**
     * The next page to request. It advances only when a page arrives, so a failed load asks for
     * the same page again.
     */
    private var current = 1

    private val dataList by lazy { ArrayList<PancreasParams>() }

    private val adapter by lazy {
        // The adapter holds a reference to dataList itself, so changes to the list show up after
        // notifyDataSetChanged.
        HistoryAdapter(this, dataList) {
            PancreasActivity.start(this@PancreasHistoryActivity, true, it)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_tool_pancreas_details

    override fun getTitleText(): CharSequence? = "历史数据"

    override fun getPresenter(): PancreasHistoryPresenterImpl = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        getPresenter().loadHistory(current)
    }

    override fun initListener() {}

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        getPresenter().loadHistory(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        getPresenter().loadHistory(current)
    }

    override fun showPancreasHistory(result: List<PancreasParams>) {
        // Page 1 means a first load or a refresh, so old rows are dropped before the new ones are
        // added.
        if (current == 1) dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmptyView() else showContent()

        // A full page of 20, the size the model asks for, signals that more may exist. A page of 7
        // signals the end.
        getRefreshLayout()?.finishLoad(true, result.size == 20)
    }
}
