/*
 * Shows the history records as a paged list that grows as the user loads more. The activity owns
 * dataList and the page counter. The presenter fetches a page and calls showHistory back with it.
 * initData and refresh request page 1, and load-more requests whatever page current holds.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.history

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.uta.details.UTAPIDetailsActivity

import kotlinx.android.synthetic.main.activity_small_tool_utapi_history.*

class UTAPIHistoryActivity : BaseMVPActivity<UTAPIHistoryPresenterImpl>(),UTAPIHistoryContract.View {
    companion object{

        fun start(context: Context) {
            Intent(context.applicationContext,UTAPIHistoryActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: UTAPIHistoryPresenterImpl by lazy { UTAPIHistoryPresenterImpl(this) }
    override fun getLayoutId(): Int
        = R.layout.activity_small_tool_utapi_history

    override fun getTitleText(): CharSequence?
        = "历史计算"

    // This is the next page to request. Only showHistory advances it, so a failed load leaves it
    // unchanged and the same page is asked for again.
    var current = 1
    override fun onRetry() {

    }
    // The adapter holds this same list instance, which is why it needs notifyDataSetChanged after
    // the list changes.
    val dataList by lazy { mutableListOf<UTAPIHistoryBeen>() }
    private val adapter by lazy { HistoryAdapter(this,dataList){
            // 点击进入详情
        UTAPIDetailsActivity.start(this,it)
    } }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mRecyclerView.adapter = adapter
        mPresenter.loadPage(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Setting current to 1 makes the next showHistory clear dataList instead of appending to
        // it.
        current = 1
        mPresenter.loadPage(current)
    }

    override fun showHistory(list: List<UTAPIHistoryBeen>) {
        // Example: after a refresh, current is 1, so the list is cleared and current becomes 2.
        // The next load-more then fetches page 2.
        if (current==1){
            dataList.clear()
        }
        current += 1
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // The empty view depends on the whole accumulated list, not on this page alone.
        if(dataList.isEmpty()) showEmptyView() else showContent()
        // Passes whether this page held exactly 20 records, the page size the model requests. For
        // example, a page of 13 passes false.
        getRefreshLayout()?.finishLoad(true,list.size==20)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPresenter.loadPage(current)
    }
}
