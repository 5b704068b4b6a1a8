/*
 * Shows a paged list of saved intestine calculations. Pages are loaded through the presenter, and
 * each batch arrives in showHistory, which appends it and advances the page counter. Pull to
 * refresh resets the counter to 1 so the next batch replaces the list, and load more requests the
 * page the counter already points to. Tapping a row reopens IntestinesActivity with that record.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.history

import com.eldatro.riskconsult.base.mvp.finishLoad
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams
import com.eldatro.riskconsult.ui.smalltools.intestines.IntestinesActivity

class IntestinesHistoryActivity :
    BaseMVPActivity<IntestinesHistoryPresenterImpl>(),
    IntestinesHistoryContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: IntestinesHistoryPresenterImpl by lazy {
        IntestinesHistoryPresenterImpl(this)
    }

    /**
     * Next page to request. It starts at 1 and is advanced only when a response reaches
     * showHistory.
     */
    private var current = 1

    private val dataList: MutableList<IntestinesParams> by lazy {
        mutableListOf<IntestinesParams>()
    }
    /**
     * The adapter wraps dataList itself, so changes to that list show up after
     * notifyDataSetChanged.
     */
    private val adapter: HistoryAdapter by lazy {
        HistoryAdapter(this, dataList) {
            IntestinesActivity.start(this, it)
        }
    }

    override fun initListener() {
    }

    override fun getLayoutId(): Int = R.layout.activity_tool_intestines_history

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<RecyclerView>(R.id.mRecyclerView).run {
            layoutManager = LinearLayoutManager(this@IntestinesHistoryActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@IntestinesHistoryActivity.adapter
        }
        // The first page is requested as soon as the list is set up.
        mPresenter.loadHistory(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadHistory(current)
    }

    /**
     * current was already advanced by the last showHistory, so this asks for the following page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadHistory(current)
    }

    override fun showHistory(result: List<IntestinesParams>) {
        // A page-1 result replaces the list, while later pages are appended.
        if (current == 1) dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmpty()
        else showContent()
        // A full page of 20, the size the model requests, means more may exist. A shorter page
        // tells the refresh layout there is no more data.
        getRefreshLayout()?.finishLoad(true, result.size == 20)
    }

    override fun getTitleText(): CharSequence? {
        return "历史计算"
    }

    companion object {
        fun start(context: Context) {
            val i = Intent(context.applicationContext, IntestinesHistoryActivity::class.java)
            context.startActivity(i)
        }
    }
}
