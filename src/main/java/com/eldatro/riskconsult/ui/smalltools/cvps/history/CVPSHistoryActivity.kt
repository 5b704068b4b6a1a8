/*
 * Shows a paged list of saved CVPS calculations and opens the details screen for a tapped row. The
 * presenter loads page 1 on start, page 1 again on pull-to-refresh, and the next page on
 * load-more. The field current holds the page to request next. showHistory advances it after each
 * delivered page and clears the list only when page 1 arrives. For example, after page 1 arrives
 * current becomes 2, load-more asks for page 2, and a refresh resets it to 1 so that the next
 * delivery replaces the list.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps.history

import com.eldatro.riskconsult.base.mvp.finishLoad
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.cvps.details.CVPSDetailsActivity
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSHistoryBeen
import kotlinx.android.synthetic.main.activity_small_tool_cvps_history.*

class CVPSHistoryActivity : BaseMVPActivity<CVPSHistoryPresenterImpl>(), CVPSHistoryContract.View {

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext, CVPSHistoryActivity::class.java))
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: CVPSHistoryPresenterImpl by lazy {
        CVPSHistoryPresenterImpl(this)
    }

    // Only showHistory increments this, so a load that never reaches the view leaves it unchanged
    // and the next load-more requests the same page again.
    private var current = 1

    override fun getLayoutId(): Int = R.layout.activity_small_tool_cvps_history

    override fun getTitleText(): CharSequence? = "历史计算"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Reading adapter here runs its lazy initializer, which also creates dataList.
        mRecyclerView.adapter = adapter
        mPresenter.loadPage(current)
    }

    override fun initListener() {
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

    override fun showHistory(result: List<CVPSHistoryBeen>) {
        // A first page replaces whatever is shown, such as rows left from before a refresh.
        if (current == 1)
            dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // The empty state depends on the whole accumulated list, so an empty later page still
        // shows the content.
        if (dataList.isEmpty())
            showEmpty()
        else
            showContent()
        // A full page of 20 means more records may follow
        getRefreshLayout()?.finishLoad(true, result.size == 20)
    }

    // This same list instance is passed to the adapter's constructor, and showHistory changes it
    // before calling notifyDataSetChanged.
    private val dataList: MutableList<CVPSHistoryBeen> by lazy {
        mutableListOf<CVPSHistoryBeen>()
    }

    private val adapter: CVPSHistoryAdapter by lazy {
        CVPSHistoryAdapter(this, dataList){
            CVPSDetailsActivity.start(this, it)
        }
    }
}
