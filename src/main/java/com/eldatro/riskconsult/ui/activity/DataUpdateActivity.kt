/*
 * Loads data-update entries page by page into a RecyclerView, with pull-to-refresh and load-more.
 * current holds the next page to request. Refresh resets it to 1, and each showDataUpdates call
 * that gets past the empty check advances it, so load-more asks for the following page.
 * showDataUpdates is the presenter's callback: on page 1 it clears the list and shows the empty
 * state if nothing arrived.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.DataUpdateAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.DataUpdateBeen
import com.eldatro.riskconsult.mvp.contract.DataUpdateContract
import com.eldatro.riskconsult.mvp.presenter.DataUpdatePresenterImpl

import kotlinx.android.synthetic.main.activity_data_update.*

//资料更新
class DataUpdateActivity : BaseMVPActivity<DataUpdatePresenterImpl>(),
    DataUpdateContract.View{

    companion object {
        fun start(mContext: Context) { mContext.startActivity(Intent(mContext.applicationContext,
            DataUpdateActivity::class.java)) }
    }

    private val mPresenter: DataUpdatePresenterImpl by lazy { DataUpdatePresenterImpl(this) }
    // This is the next page number to request, starting at 1.
    var current = 1
    private val dataList: MutableList<DataUpdateBeen> by lazy { mutableListOf<DataUpdateBeen>() }
    // The adapter shares the dataList instance, so clearing or adding items and then calling
    // notifyDataSetChanged is enough to redraw.
    private val adapter: DataUpdateAdapter by lazy { DataUpdateAdapter(this,dataList) }

    override fun getLayoutId(): Int = R.layout.activity_data_update
    override fun getPresenter(): DataUpdatePresenterImpl = mPresenter


    override fun initListener() {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        getPresenter().loadDataUpdates(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        getPresenter().loadDataUpdates(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // This reuses current, which the previous showDataUpdates already advanced.
        getPresenter().loadDataUpdates(current)
    }

    fun updateStatusView() {
        mMultipleStatusView?.showContent()
    }

    override fun showDataUpdates(datas: MutableList<DataUpdateBeen>) {
        // For example, if page 1 returns 0 items, the list is cleared, the empty view shows,
        // load-more is disabled and current stays 1. If page 2 returns 0 items, current still
        // moves to 3.
        if (current == 1){
            dataList.clear()
            if (datas.isEmpty()) {
                showEmpty()
                getRefreshLayout()?.finishLoad(true,false)
                return
            }
        }
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // A full page of 20 means more data may follow
        getRefreshLayout()?.finishLoad(true,datas.size == 20)
    }

    override fun getTitleText(): CharSequence? = "资料更新"
}
