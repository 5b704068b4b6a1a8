/*
 * Shows the history list one page at a time. initView requests page current, and the presenter
 * answers through showHistory, which appends the page, moves current forward and tells the refresh
 * layout whether more may follow. Pull-to-refresh sets current back to 1 so the next result
 * replaces the list, and load-more reuses current as the last successful page left it. The adapter
 * is built on the same dataList instance, so changing that list and calling notifyDataSetChanged
 * is enough to redraw it.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.NBLHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.nbl.all.NBLAllActivity
import com.eldatro.riskconsult.ui.smalltools.nbl.details.NBLDetailsActivity
import kotlinx.android.synthetic.main.activity_small_tools_nbl_history.*

class NBLHistoryActivity : BaseMVPActivity<NBLHistoryPresenterImpl>(), NBLHistoryContract.View{
    companion object{
        /**
         * The intent is built on the application context and started from the caller's context,
         * with no extras.
         */
        fun startActivity(context: Context){
            with(Intent(context.applicationContext,NBLHistoryActivity::class.java)){
                context.startActivity(this)
            }
        }
    }
    @JvmField
    val presenterLazy = lazy { NBLHistoryPresenterImpl(this) }
    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter by presenterLazy

    override fun getRightText(): CharSequence?
        = "全部数据"

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener { NBLAllActivity.start(this) }

    // Next 1-based page to request. Only showHistory increments it, so a failed request leaves it
    // unchanged and the next load asks for the same page again.
    var current = 1

    @JvmField
    val dataListLazy = lazy { arrayListOf<NBLHistoryBeen>() }
    private val dataList by dataListLazy
    @JvmField
    val adapterLazy = lazy {
        // A tapped row opens the details screen with that row's record.
        NBLHistoryAdapter(this,dataList){
            NBLDetailsActivity.start(this,it)
        }
    }
    private val adapter by adapterLazy

    fun hideEmptyView() {
    }

    override fun getLayoutId(): Int = R.layout.activity_small_tools_nbl_history

    override fun getTitleText(): CharSequence? = "鼻骨长历史计算"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter

        presenter.loadHistory(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.loadHistory(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Reset before loading so that showHistory clears the old rows when page 1 arrives.
        current = 1
        presenter.loadHistory(current)
    }

    override fun showHistory(result: List<NBLHistoryBeen>) {
        // For example, after pages 1 and 2 have loaded, current is 3. A refresh sets it to 1, page
        // 1 replaces the list, and current becomes 2.
        if (current == 1)
            dataList.clear()
        current++
        dataList += result
        adapter.notifyDataSetChanged()
        // This is checked after appending, so only an empty result on page 1 (or a still-empty
        // list) shows the empty view.
        if (dataList.isEmpty())
            showEmptyView()
        else
            showContent()
        // A full page of 20 means more data may follow
        getRefreshLayout()?.finishLoad(true,result.size == 20)
    }
}
