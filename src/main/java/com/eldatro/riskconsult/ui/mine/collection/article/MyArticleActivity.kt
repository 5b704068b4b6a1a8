/*
 * Shows the user's collected articles as a paged list. initView attaches the adapter and asks the
 * presenter for page 1. Refresh resets current to 1 and reloads, and load-more requests whatever
 * page current points at. Each result comes back through showArticles, which clears the list on
 * page 1, appends the items, advances current and tells the refresh layout whether another page
 * may exist. current advances only when a page is delivered, so a load that never reaches the view
 * leaves the next request on the same page.
 */
package com.eldatro.riskconsult.ui.mine.collection.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MyCollectBeen
import com.eldatro.riskconsult.ui.mine.collection.MyCollectArticleAdapter
import kotlinx.android.synthetic.main.activity_my_article.*

/**
 * 文章收藏
 */
class MyArticleActivity : BaseMVPActivity<MyArticlePresenterImpl>(), MyArticleContract.View{

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context.applicationContext,
                    MyArticleActivity::class.java
                )
            )
        }
    }

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: MyArticlePresenterImpl by lazy {
        MyArticlePresenterImpl(this)
    }

    // Next page number to request. It starts at 1, and showArticles increments it after each
    // non-empty delivery.
    var current: Int = 1

    override fun getLayoutId() = R.layout.activity_my_article

    override fun getTitleText() = "文章收藏"

    private val articleList by lazy {
        arrayListOf<MyCollectBeen>()
    }

    private val articleAdapter by lazy {
        MyCollectArticleAdapter(this, articleList)
    }

    override fun showArticles(datas: List<MyCollectBeen>) {
        if (current == 1){
            articleList.clear()
        }
        // An empty first page shows the empty state, ends loading with no more data and returns
        // early, so current stays at 1 and the adapter is not notified.
        if (current == 1 && datas.isEmpty()) {
            showEmpty()
            getRefreshLayout()?.finishLoad(true, false)
            return
        }
        current++
        articleList.addAll(datas)
        articleAdapter.notifyDataSetChanged()
        // Load-more stays enabled only when this page held exactly 20 items, the page size the
        // model requests; for example, 13 items ends paging.
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
    }

    override fun initListener() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = articleAdapter

        presenter.loadPage(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting before the load makes showArticles treat the response as page 1 and clear the
        // old items.
        current = 1
        presenter.loadPage(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.loadPage(current)
    }
}
