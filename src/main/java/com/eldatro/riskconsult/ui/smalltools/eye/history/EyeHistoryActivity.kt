/*
 * Shows a paged list of eye measurement records and opens the details screen for a tapped row. The
 * activity asks its presenter for a page, and the presenter's callback showHistory adds the
 * records to dataList, then refreshes the adapter. The field current holds the next page to
 * request. Refresh resets it to 1, each page that arrives advances it, and load-more sends it
 * unchanged.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams
import com.eldatro.riskconsult.ui.smalltools.eye.details.EyeDetailsActivity
import kotlinx.android.synthetic.main.activity_tool_eye_history.*

/**
 * 功能　: 眼部历史记录列表
 */
class EyeHistoryActivity :
    BaseMVPActivity<EyeHistoryPresenterImpl>(),
    EyeHistoryContract.View {
    companion object {
        fun start(context: Context) {
            val starter = Intent(context.applicationContext, EyeHistoryActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: EyeHistoryPresenterImpl by lazy {
        EyeHistoryPresenterImpl(this)
    }
    override fun getLayoutId(): Int = R.layout.activity_tool_eye_history
    override fun getTitleText(): CharSequence? = "历史数据"

    // Next page to request, starting at 1. Only showHistory increments it, so a request that fails
    // leaves it where it was.
    var current = 1
    private val dataList: MutableList<EyeParams> by lazy {
        mutableListOf<EyeParams>()
    }
    private val adapter: HistoryAdapter by lazy {
        HistoryAdapter(this@EyeHistoryActivity,
            dataList) {
            EyeDetailsActivity.start(this@EyeHistoryActivity, it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        // The first load asks for page 1, so showHistory clears the still-empty list before it
        // fills it.
        mPresenter.loadPage(current)
    }

    override fun initData() {}

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadPage(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // No increment here, because current already points past the last page that arrived.
        mPresenter.loadPage(current)
    }

    override fun showHistory(list: List<EyeParams>) {
        // A page-1 result replaces the list, and later pages append to it. The check must come
        // before current++. For example, after a refresh current is 1, the list is cleared,
        // current becomes 2, and the next load-more asks for page 2.
        if (current == 1)
            dataList.clear()
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // The empty state depends on the whole list and not on this page, so an empty later page
        // keeps the rows already shown.
        if (dataList.isEmpty())
            showEmpty()
        else
            showContent()
        // 一页满 20 条时认为还有更多数据
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }
}
