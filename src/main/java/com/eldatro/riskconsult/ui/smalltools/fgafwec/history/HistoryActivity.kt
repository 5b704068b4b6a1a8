/*
 * Shows the user's saved calculation records as a paged list loaded through HistoryPresenterImpl.
 * current holds the next page to request: initView and onRefresh load page 1, and onLoadMore loads
 * current. Each successful showHistory advances current and clears the list first when it receives
 * page 1. Tapping a row opens the details screen for that record.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.fgafwec.details.FGAFWECDetailsActivity
import kotlinx.android.synthetic.main.activity_small_tool_fgafwec_history.*

class HistoryActivity : BaseMVPActivity<HistoryPresenterImpl>(), HistoryContract.View {
    companion object {
        fun launch(context: Context){
            context.startActivity(Intent(context.applicationContext, HistoryActivity::class.java))
        }
    }
    // Next page number to fetch; only a successful showHistory increments it, so a failed load
    // leaves it unchanged.
    var current=1
    private val dataList by lazy { arrayListOf<FGAFWECParamsBeen>() }
    private val adapter: HistoryAdapter by lazy {
        HistoryAdapter(
            this,
            dataList
        ) {
            FGAFWECDetailsActivity.start(this@HistoryActivity, it)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_small_tool_fgafwec_history

    override fun getTitleText(): CharSequence = "历史计算"

    override fun getPresenter() = presenter
    // JvmName renames the property getter so it does not clash on the JVM with the getPresenter()
    // override above.
    @get:JvmName("lazyPresenter") private val presenter: HistoryPresenterImpl by lazy { HistoryPresenterImpl(this) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        presenter.loadRecords(current)
    }

    override fun initListener() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current=1
        presenter.loadRecords(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.loadRecords(current)
    }

    override fun showHistory(list: List<FGAFWECParamsBeen>) {
        // Checked before the increment, so only a page-1 response replaces the list, while later
        // pages append.
        if (current==1)dataList.clear()
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty())showEmpty() else showContent()
        // The second flag says whether this page came back full, meaning 20 records, the page size
        // HistoryModelImpl requests.
        getRefreshLayout()?.finishLoad(true, list.size== 20)
    }
}
