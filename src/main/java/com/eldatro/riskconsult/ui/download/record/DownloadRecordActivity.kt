/*
 * Shows a paged list of download records. initView installs the divider and adapter and asks the
 * presenter for page 1. Pull-to-refresh and load-more also request pages, using the shared counter
 * current. The presenter hands each page to showRecords, which either replaces or appends to
 * dataList, advances the counter and switches between the empty and content views. Tapping a row
 * opens RichTextActivity with the record's indexId, a mapped type and its paragraphType.
 */
package com.eldatro.riskconsult.ui.download.record

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.download.entity.DownloadRecordBeen
import com.eldatro.riskconsult.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_download_record.*

class DownloadRecordActivity : BaseMVPActivity<DownloadRecordPresenterImpl>(),DownloadRecordContract.View{
    override fun getLayoutId(): Int = R.layout.activity_download_record

    override fun getTitleText(): CharSequence = "下载记录"

    private val mPresenter by lazy { DownloadRecordPresenterImpl(this) }

    override fun getPresenter(): DownloadRecordPresenterImpl = mPresenter

    // Page number for the next request. It starts at 1, onRefresh resets it to 1, and showRecords
    // increments it after every page it receives.
    var current = 1

    // Passed to the adapter, so it is only changed in place and each change is followed by
    // notifyDataSetChanged.
    val dataList by lazy {
        arrayListOf<DownloadRecordBeen>()
    }

    private val adapter by lazy {
        DownloadRecordAdapter(this,dataList){ data,position ->
            // maps the record's article type to the detail page type
            RichTextActivity.start(this,data.indexId, when(data.atcType){
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 7
                6 -> 6
                7 -> 5
                8 -> 8
                9 -> 9
                14 -> 10
                15 -> 13
                16 -> 11
                17 -> 12
                18 -> 18
                else -> 0
            },data.paragraphType)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.addItemDecoration(SuperDividerItemDecoration.Builder(this)
                .setDividerWidth(1)
                .setDividerColor(Color.parseColor("#EDEDED"))
                .setShowLastDivider(true)
                .build())
        mRecyclerView.adapter = adapter
        mPresenter.loadRecords(current)
    }

    override fun initListener() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadRecords(current)
    }

    override fun showRecords(result: List<DownloadRecordBeen>) {
        // A page-1 result replaces the list, and later pages are appended. For example, after page
        // 1 arrives, current becomes 2, so the next load-more asks for page 2.
        if (current == 1){
            dataList.clear()
        }
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if (dataList.isNullOrEmpty()){
            getStatusView()?.showEmpty()
        }else{
            getStatusView()?.showContent()
        }
        // a full page of 20 records means more may follow
        getRefreshLayout()?.run { finishLoad(true, result.size == 20) }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadRecords(current)
    }

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,DownloadRecordActivity::class.java))
        }
    }
}
