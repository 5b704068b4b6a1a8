/*
 * Pages through saved NT records in a refreshable list. The first page loads when the view starts,
 * pull-to-refresh reloads page 1, and load-more asks for the next page, all through the presenter.
 * The presenter answers in showNewNTHistory, which grows dataList, the same list the adapter draws
 * from.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams
import com.eldatro.riskconsult.ui.smalltools.nt.new_.details.NewNTDetailsActivity
import kotlinx.android.synthetic.main.activity_tool_new_nt_history.*

class NewNTHistoryActivity :
        BaseMVPActivity<NewNTPresenterImpl>(),
        NewNTContract.View {

    companion object{
        fun start(content: Context){
            content.startActivity(Intent(content.applicationContext,NewNTHistoryActivity::class.java))
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: NewNTPresenterImpl by lazy { NewNTPresenterImpl(this) }

    // Page number for the next request. It starts at 1 and is advanced after every page that
    // arrives.
    var current = 1
    val dataList by lazy { mutableListOf<NewNTParams>() }
    private val adapter by lazy {
        NewNTAdapter(this,dataList){
            NewNTDetailsActivity.start(this, it)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_tool_new_nt_history

    override fun getTitleText(): CharSequence = "历史数据"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        mPresenter.loadRecords(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 both requests the first page and makes showNewNTHistory clear the old
        // rows before adding the new ones.
        current = 1
        mPresenter.loadRecords(current)
    }

    //浏览历史
    override fun showNewNTHistory(result: MutableList<NewNTParams>) {
        // Example: after a refresh, current is 1, so the list is cleared, current becomes 2 and
        // the rows are replaced. A later load-more then asks for page 2 and appends.
        if(current==1){ dataList.clear() }
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
        // A page is treated as possibly followed by more only when it holds exactly 20 records,
        // the size the model requests. A page of 7, for example, passes false.
        getRefreshLayout()?.finishLoad(true,result.size==20)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadRecords(current)
    }
    override fun onRetry() {

    }
}
