/*
 * Shows the saved TCD measurement history as a paged list with pull-to-refresh and load-more. The
 * presenter fetches pages, and showHistory appends each page to dataList, which the adapter was
 * built with. current holds the next page number: showHistory advances it when a page arrives, and
 * a refresh resets it to 1 so the next result replaces the rows. Tapping a row opens
 * TCDDetailsActivity for that record.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams
import com.eldatro.riskconsult.ui.smalltools.tcd.details.TCDDetailsActivity
import kotlinx.android.synthetic.main.activity_tool_rcd_history.*

class TCDHistoryActivity : BaseMVPActivity<TCDHistoryPresenterImpl>(),TCDHistoryContract.View{

    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, TCDHistoryActivity::class.java))
        }
    }

    override fun getPresenter() = presenter
    // The JvmName keeps this property's generated getter from clashing with the getPresenter()
    // override above.
    @get:JvmName("lazyPresenter") private val presenter: TCDHistoryPresenterImpl by lazy { TCDHistoryPresenterImpl(this) }
    override fun getTitleText(): CharSequence = "历史数据"
    override fun getLayoutId(): Int = R.layout.activity_tool_rcd_history

    // The adapter receives this same list object, so changes made here in place appear after
    // notifyDataSetChanged.
    private val dataList by lazy { mutableListOf<TCDParams>() }

    // Next page to request, starting at 1; it advances when a page arrives, not when it is
    // requested.
    private var current: Int = 1

    private val adapter by lazy {
        TCDHistoryAdapter(this, dataList) {
            TCDDetailsActivity.start(this, it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        // Page 1 is requested only after the adapter is attached.
        presenter.loadData(current)
    }

    override fun initListener() {
    }

    override fun onRefresh(refresh: RefreshLayout) {
        super.onRefresh(refresh)
        // Resetting to 1 makes showHistory clear the old rows before adding the new first page.
        current = 1
        presenter.loadData(current)
    }

    override fun showHistory(list: MutableList<TCDParams>) {
        // The check runs before the increment, so it tells whether this response is page 1. For
        // example, after a refresh current is 1: the rows are cleared, current becomes 2, and the
        // next load-more asks for page 2.
        if(current == 1) {
            dataList.clear()
        }
        current += 1

        dataList += list
        adapter.notifyDataSetChanged()
        // The empty state depends on the whole list, so an empty later page still shows content.
        if(dataList.isEmpty()){
            showEmpty()
        }else{
            showContent()
        }
        // a full page of 20 means more pages may follow
        getRefreshLayout()?.finishLoad(true,list.size == 20)
    }

    override fun onLoadMore(refresh: RefreshLayout) {
        super.onLoadMore(refresh)
        // current was already advanced by the last showHistory.
        presenter.loadData(current)
    }
}
