/*
 * Shows a paged list of callosum history records and opens the details screen for a tapped record.
 * The activity keeps the next page number in current and asks CallosumHistoryPresenterImpl for
 * that page on start, on refresh and on load-more. The rows come back through showHistory, which
 * updates dataList, the page counter and the refresh layout's footer.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.callosum.details.CallosumDetailsActivity
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumHistoryBeen

/**
 * 胼胝体   历史
 */
class CallosumHistoryActivity : BaseMVPActivity<CallosumHistoryPresenterImpl>(), CallosumHistoryContract.View {
    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { CallosumHistoryPresenterImpl(this) }
    override fun getLayoutId(): Int
        = R.layout.activity_small_tool_callosum_history

    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, CallosumHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Next page to request, starting at 1; only showHistory advances it, so a load that never
     * reaches showHistory leaves the same page to be asked for again.
     */
    var current: Int = 1
    val dataList by lazy { mutableListOf<CallosumHistoryBeen>() }

    override fun getTitleText(): CharSequence? = "历史计算"

    private val adapter by lazy {
        HistoryAdapter(this, dataList) {
            CallosumDetailsActivity.start(this, it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

        mPresenter.loadHistory(current)
    }

    override fun initListener() {}

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 makes the next showHistory clear the old rows instead of appending to
        // them.
        current = 1
        mPresenter.loadHistory(current)
    }

    override fun showHistory(list: List<CallosumHistoryBeen>) {
        if (current == 1) {
            dataList.clear()
        }
        // Example: page 1 returns 20 rows, so current becomes 2 and load-more asks for page 2; if
        // that page returns 7, the list holds 27 rows and no further pages are offered.
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmpty()
        else showContent()
        // a full page of 20 means more pages may follow
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadHistory(current)
    }
}
