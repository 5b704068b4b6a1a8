/*
 * Shows the user's collected Q&A items as a paged list with pull-to-refresh and load-more. The
 * presenter loads page current and hands the records to showQas. showQas appends them and advances
 * current. A refresh resets current to 1, so the list is cleared before the new records go in.
 */
package com.eldatro.riskconsult.ui.mine.collection.qa

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.Qa
import com.eldatro.riskconsult.ui.mine.collection.MyCollectQAAdapter
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

import kotlinx.android.synthetic.main.activity_my_collect_qa.*

class MyCollectQAActivity : BaseMVPActivity<MyCollectQAPresenterImpl>(), MyCollectQAContract.View {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, MyCollectQAActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_collect_qa

    override fun getTitleText(): CharSequence? = "问答收藏"

    override fun getPresenter() = mPresenter
    private val mPresenter: MyCollectQAPresenterImpl by lazy { MyCollectQAPresenterImpl(this) }
    private val checkBigPicture: CheckBigPictureDialog by lazy { CheckBigPictureDialog() }

    // Next page to request
    var current = 1

    private val qaList by lazy { mutableListOf<Qa>() }
    private val qaAdapter by lazy {
        // Opens the picture dialog on the list the adapter passes, at the tapped index.
        MyCollectQAAdapter(this, qaList) { dataList, index ->
            checkBigPicture.show(supportFragmentManager, dataList, index)
        }
    }

    override fun initListener() {}

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mRecyclerView.adapter = qaAdapter
        mPresenter.loadPage(current)
    }

    override fun showQas(datas: List<Qa>) {
        // Page 1 clears the old items first. An empty first page shows the empty view, stops
        // load-more and leaves current at 1.
        if(current == 1){
            qaList.clear()
            if(datas.isEmpty()){
                showEmptyView()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        // current advances only when data arrives, so after a failure the next load-more asks for
        // the same page again.
        current++
        qaList.addAll(datas)
        qaAdapter.notifyDataSetChanged()
        // More pages are offered only when a full page of 20 arrives, which is the size the model
        // requests. For example, 13 records end paging.
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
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
}
