/*
 * Shows a paged list of epidemic articles with pull to refresh and load more. Each trigger asks
 * the presenter for page current, and showArticles appends the records to dataList, the list the
 * adapter reads, then advances current. A refresh resets current to 1 so its result replaces the
 * list.
 */
package com.eldatro.riskconsult.ui.coronavirus.article

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen
import kotlinx.android.synthetic.main.fragment_es_arcticle.*

class ESArticleFragment :BaseMVPFragment<ESArticlePresenterImpl>(), ESArticleContract.View {
    companion object{
        fun newInstance():ESArticleFragment = ESArticleFragment()
    }

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: ESArticlePresenterImpl by lazy { ESArticlePresenterImpl(this) }
    // Next page to request; it only advances in showArticles, so a failed request leaves it
    // unchanged.
    var current = 1
    val dataList: MutableList<ESArcticleBeen> by lazy { mutableListOf<ESArcticleBeen>() }
    // Created on first use in initView, where context!! requires the fragment to be attached.
    private val adapter by lazy { ESArcticleAdapter(context!!,dataList) }


    override fun getLayoutId(): Int = R.layout.fragment_es_arcticle

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
    }

    override fun initData() {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.requestData(current)
    }

    override fun lazyLoad() {
        presenter.requestData(current)
        showLoading()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        presenter.requestData(current)
    }

    override fun showArticles(result: MutableList<ESArcticleBeen>) {
        // Only a first page replaces the list: after two loads current is 3, a refresh sets 1, and
        // its result clears the list and sets 2.
        if(current==1) dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()) getStatusView()?.showEmpty()
        else getStatusView()?.showContent()
        getRefreshLayout()?.let {
            // A full page of 20 items means more may follow
            it.finishLoad(true,result.size==20)
        }
    }
}
