/*
 * Shows the user's saved videos as a paged list, asking the presenter for one page at a time and
 * appending each page as it arrives. current is the next page to request: initView and onRefresh
 * request page 1, onLoadMore requests current, and showVideos advances it after it accepts a page.
 */
package com.eldatro.riskconsult.ui.mine.collection.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MyCollectBeen
import com.eldatro.riskconsult.ui.mine.collection.MyCollectTVAdapter
import kotlinx.android.synthetic.main.activity_my_collect_tv.*

class MyCollectTVActivity : BaseMVPActivity<MyCollectTVPresenterImpl>(), MyCollectTVContract.View {

    companion object {
        fun startAC(context: Context){
            context.startActivity(Intent(
                context.applicationContext,
                MyCollectTVActivity::class.java
            ))
        }
    }

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: MyCollectTVPresenterImpl by lazy {
        MyCollectTVPresenterImpl(this)
    }

    // Within this class it is increased only in showVideos and reset to 1 in onRefresh, so a
    // failed load leaves it unchanged and load-more asks for the same page again.
    var current = 1

    private val tvList by lazy { mutableListOf<MyCollectBeen>() }

    private val adapter by lazy {
        MyCollectTVAdapter(this, tvList)
    }

    override fun showVideos(datas: List<MyCollectBeen>) {
        // A response while current is 1 replaces the list. An empty first page shows the error
        // view, finishes loading with false as the second argument, and keeps current at 1.
        if (current == 1){
            tvList.clear()
            if (datas.isEmpty()){
                showErrorView()
                mSmartRefreshLayout?.finishLoad(true, false)
                return
            }
        }
        // For example, 20 items on page 1 make current 2, so the next load-more requests page 2.
        current++
        tvList.addAll(datas)
        adapter.notifyDataSetChanged()
        // The second argument is true only when a full page of 20 came back, which is the page
        // size the model requests.
        mSmartRefreshLayout?.finishLoad(true, datas.size == 20)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        presenter.loadPage(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // The old rows are cleared when the page-1 response reaches showVideos, not at this point.
        current = 1
        presenter.loadPage(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.loadPage(current)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_collect_tv

    override fun getTitleText(): CharSequence? = "视频收藏"

    override fun onRetry() {
    }
}
