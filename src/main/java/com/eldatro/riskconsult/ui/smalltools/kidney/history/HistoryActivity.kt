/*
 * Shows saved kidney records as a paged list. initView and onRefresh ask the presenter for page
 * current, and the presenter calls showHistory with that page's records. showHistory replaces the
 * list on page 1 and appends to it otherwise, then advances the counter. Tapping a row opens
 * KidneyActivity with that record.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams
import com.eldatro.riskconsult.ui.smalltools.kidney.KidneyActivity
import kotlinx.android.synthetic.main.activity_tool_kidney_history.*

class HistoryActivity : BaseMVPActivity<HistoryPresenterImpl>(),HistoryContract.View {

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext, HistoryActivity::class.java))
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: HistoryPresenterImpl by lazy {
        HistoryPresenterImpl(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_tool_kidney_history

    override fun getTitleText(): CharSequence = "历史数据"

    fun initViews() {
    }

    // Holds the next page to request. It starts at 1 and only advances in showHistory, so a load
    // that never reaches showHistory leaves it unchanged and the next load-more asks for the same
    // page.
    private var current = 1

    private val dataList by lazy { mutableListOf<KidneyParams>() }

    // The adapter is built from the same dataList that showHistory clears and fills.
    private val adapter: KidneyHistoryAdapter by lazy {
        KidneyHistoryAdapter(this, dataList) {
            KidneyActivity.start(this@HistoryActivity, it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        mPresenter.loadPage(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadPage(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadPage(current)
    }

    override fun showHistory(result: List<KidneyParams>) {
        // Only a page-1 response clears old rows, so refresh replaces the list and load-more
        // appends to it. After the first page arrives current is 2.
        if (current == 1){
            dataList.clear()
        }
        ++current
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()){
            showEmpty()
        }else{
            showContent()
        }
        // a full page of 20 means more may follow
        getRefreshLayout()?.finishLoad(true, result.size == 20)
    }

}
