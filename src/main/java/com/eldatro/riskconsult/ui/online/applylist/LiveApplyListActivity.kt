/*
 * Shows the paged list of live-stream applications. The activity owns the page counter and the
 * backing list, which the adapter shares. initView and the refresh and load-more callbacks ask the
 * presenter for the page in current. The presenter calls back into showApplyList, which replaces
 * or appends rows, advances the counter and tells the refresh layout whether more pages may
 * follow. Tapping a row opens the details screen with that record's id.
 */
package com.eldatro.riskconsult.ui.online.applylist

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.online.applydetails.ApplyDetailsActivity
import com.eldatro.riskconsult.ui.online.entity.LiveApplyBeen
import kotlinx.android.synthetic.main.activity_live_apply_list.*

/*
 * 描述：直播申请列表
 * */
class LiveApplyListActivity : BaseMVPActivity<LiveApplyListPresenterImpl>(), LiveApplyListContract.View {

    companion object

    private val mPresenter: LiveApplyListPresenterImpl by lazy {
        LiveApplyListPresenterImpl(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_live_apply_list

    override fun getTitleText(): CharSequence? = "直播申请"

    override fun getPresenter(): LiveApplyListPresenterImpl = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.setBackgroundColor(Color.WHITE)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter

        // The first load requests page 1, the counter's starting value.
        getPresenter().loadPage(current)
    }

    override fun onRetry() {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 makes the next showApplyList clear the list before adding the fresh page.
        current = 1
        getPresenter().loadPage(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // The counter was already advanced past the last page shown, so this requests the next
        // one.
        getPresenter().loadPage(current)
    }

    // The 1-based page number to request next.
    private var current = 1
    private val dataList: MutableList<LiveApplyBeen> by lazy { ArrayList<LiveApplyBeen>() }
    private val adapter: LiveApplyAdapter by lazy {
        LiveApplyAdapter(this, dataList) {
            ApplyDetailsActivity.start(this, it.id)
        }
    }

    override fun showApplyList(result: List<LiveApplyBeen>) {
        // Page 1 replaces the rows and later pages append. For example, after page 1 arrives the
        // counter is 2, so load-more requests page 2 and appends its rows.
        if (current == 1) {
            dataList.clear()
        }
        current++

        dataList.addAll(result)
        adapter.notifyDataSetChanged()

        // The empty view appears only when the combined list is empty, not when just the last page
        // is empty.
        if (dataList.isEmpty()) {
            showEmptyView()
        } else {
            showContent()
        }

        // 满一页（20 条）时才允许继续加载更多
        getRefreshLayout()?.finishLoad(true, result.size == 20)
    }
}
