/*
 * Shows a paged list of past records for one of two sources, chosen by the From value passed to
 * start, and adds each page as it arrives. The first load, pull-to-refresh and load-more all call
 * the presenter's loadHistory with the shared current page number. The presenter calls back
 * showHistory, which empties the list on page 1, moves current forward and tells the refresh
 * layout whether more pages may follow. Tapping a row opens the details screen that matches the
 * same From value.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi.history

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.mcapi.details.MCAPIDetailsActivity
import com.eldatro.riskconsult.ui.smalltools.uapi.details.UAPIDetailsActivity

import kotlinx.android.synthetic.main.activity_small_tool_uapi_history.*

class UAPIHistoryActivity : BaseMVPActivity<UAPIHistoryPresenterImpl>(), UAPIHistoryContract.View {

    @get:JvmName("lazyPresenter") private val presenter: UAPIHistoryPresenterImpl by lazy { UAPIHistoryPresenterImpl(this) }
    enum class From {
        UAPI, MCAPI
    }
    private val from : From by lazy {
        // Reads the ordinal stored by start; a missing extra gives 0, so From.UAPI, and an ordinal
        // outside the enum would throw.
        From.values()[intent.getIntExtra("from", 0)]
    }
    // Next page to request, counted from 1. Only showHistory moves it forward, so after a failed
    // load, load-more asks for the same page again.
    var  current = 1
    private val dataList by lazy {
        mutableListOf<UAPIHistoryBeen>()
    }
    private val adapter by lazy {
        UAPIHistoryAdapter(this, dataList) {
            when(from){
                From.UAPI-> UAPIDetailsActivity.start(this, it)
                From.MCAPI-> MCAPIDetailsActivity.start(this, it)
            }
        }
    }

    override fun initInjector() {

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_small_tool_uapi_history
    }
    override fun getTitleText(): CharSequence? {
        return "历史计算"
    }
    override fun getPresenter(): UAPIHistoryPresenterImpl {
        return presenter
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        presenter.loadHistory(current, from)
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Going back to 1 makes showHistory clear dataList before adding the new first page.
        current = 1
        presenter.loadHistory(current, from)
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.loadHistory(current, from)
    }
    override fun showHistory(list: MutableList<UAPIHistoryBeen>) {
        if(current == 1){
            dataList.clear()
        }
        // After page 1 arrives current becomes 2, so the next load-more asks for page 2.
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()) showEmpty()
        else showContent()
        // pages hold 20 records
        mSmartRefreshLayout?.finishLoadMore(true, list.size == 20)
    }
    companion object{
        fun start(context: Context, from: From){
            val intent = Intent(context.applicationContext, UAPIHistoryActivity::class.java)
            // Stored as the ordinal, which the from property turns back into the enum.
            intent.putExtra("from", from.ordinal)
            context.startActivity(intent)
        }
    }
}
