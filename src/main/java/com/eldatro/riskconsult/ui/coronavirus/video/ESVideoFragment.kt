/*
 * Shows a paged, pull-to-refresh list of videos. lazyLoad, onRefresh, onLoadMore and onRetry each
 * ask ESVideoPresenterImpl for page current, and results come back through showArticles. current
 * is the next page to request: it starts at 1, is reset to 1 on refresh and moves forward only
 * after a page arrives. Tapping a row opens TVDetailsActivity with a shared-element transition on
 * the cover image.
 */
package com.eldatro.riskconsult.ui.coronavirus.video

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import com.eldatro.riskconsult.widget.SuperDividerItemDecoration

class ESVideoFragment : BaseMVPFragment<ESVideoPresenterImpl>(), ESVideoContract.View {
    companion object {
        fun newInstance() = ESVideoFragment()
    }
    private val mPresenter by lazy { ESVideoPresenterImpl(this) }
    /**
     * Next page to request; showArticles treats the value 1 as a fresh first page.
     */
    var current = 1
    val dataList by lazy { mutableListOf<ESArcticleBeen>() }
    private val adapter: ESVideoAdapter by lazy {
        // The cover view from the adapter becomes the shared element named ivCover, and the
        // activity gets the cover url and id as extras.
        ESVideoAdapter(mContext, dataList) { data, shareView, position ->
            val intent = Intent(mContext, TVDetailsActivity::class.java)
            intent.putExtra("url", data.coverUrl)
            intent.putExtra("id", data.id)
            startActivity(
                intent, ActivityOptions.makeSceneTransitionAnimation(
                    activity, shareView, "ivCover"
                ).toBundle()
            )
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(
                SuperDividerItemDecoration.Builder(mContext).setDividerWidth(1)
                    .setDividerColor(Color.parseColor("#EDEDED")).build()
            )
            // Qualified so the fragment's lazy adapter is assigned, not the RecyclerView's own
            // adapter property in scope inside apply.
            adapter = this@ESVideoFragment.adapter
        }
    }

    /**
     * Asks for the same page again, because current did not advance after the failed request.
     */
    override fun onRetry() {
        mPresenter.loadPage(current)
        showLoading()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting current to 1 makes showArticles clear the list before adding the new results.
        current = 1
        mPresenter.loadPage(current)
    }

    /**
     * current is not incremented here because the previous showArticles already advanced it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadPage(current)
    }

    /**
     * Example: the first page arrives with current 1, so the list is cleared, filled, and current
     * becomes 2; a load-more then requests page 2 and appends its items.
     */
    override fun showArticles(result: MutableList<ESArcticleBeen>) {
        if (current == 1) {
            dataList.clear()
        }
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // The empty state appears only when the whole accumulated list is empty, not when a later
        // page comes back empty.
        if (dataList.isEmpty()){
            getStatusView()?.showEmpty()
        }else{
            getStatusView()?.showContent()
        }
        // 20 matches the count asked for in ESVideoModelImpl, so a full page passes true and a
        // shorter page passes false.
        getRefreshLayout()?.finishLoad(true, result.size==20)
    }

    override fun getPresenter(): ESVideoPresenterImpl = mPresenter

    fun onLoadFinished() {
    }

    /**
     * The first load uses current, which is still 1 unless a page has already arrived.
     */
    override fun lazyLoad() = mPresenter.loadPage(current)

    override fun getLayoutId(): Int = R.layout.fragment_es_video

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
