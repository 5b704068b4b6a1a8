/*
 * Shows a paged list of saved skeleton records with pull-to-refresh and load-more. The activity
 * owns the list the adapter reads and asks the presenter for the page held in current. The
 * presenter calls showHistory with each page's records. current starts at 1, goes back to 1 on
 * refresh, and moves forward only when a page arrives.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import com.eldatro.riskconsult.ui.smalltools.skeleton.details.SkeletonDetailsActivity
import kotlinx.android.synthetic.main.activity_tool_skeleton_history.*

class SkeletonHistoryActivity : BaseMVPActivity<SkeletonHistoryPresenterImpl>(),
    SkeletonHistoryContract.View {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, SkeletonHistoryActivity::class.java))
        }
    }

    private val mPresenter: SkeletonHistoryPresenterImpl by lazy { SkeletonHistoryPresenterImpl(this) }
    var current = 1
    // Created lazily so the adapter and this activity share the same list instance.
    private val dataList : MutableList<SkeletonParams> by lazy { mutableListOf<SkeletonParams>() }
    private val adapter : SkeletonAdapter by lazy { SkeletonAdapter(this, dataList, onItemClick = {
        SkeletonDetailsActivity.start(this, it)
    }) }

    override fun getLayoutId(): Int = R.layout.activity_tool_skeleton_history

    override fun getTitleText(): CharSequence? = "历史计算"

    override fun getPresenter(): SkeletonHistoryPresenterImpl = mPresenter

    override fun initListener() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        // Loads the first page as soon as the list is attached.
        getPresenter().loadPage(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Restarting at page 1 makes showHistory clear the old rows before it adds the new ones.
        current = 1
        getPresenter().loadPage(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        getPresenter().loadPage(current)
    }

    // The clear checks current before it is incremented. After a refresh, current is 1, the list
    // is cleared, page 1 is appended, and current becomes 2 for the next load-more.
    override fun showHistory(result: List<SkeletonParams>) {
        if(current == 1)
            dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // The empty state shows only when no records are loaded in total, not when a later page
        // comes back empty.
        if(dataList.isEmpty())
            showEmpty()
        else
            showContent()
        // A full page of 20 means more records may follow
        getRefreshLayout()?.finishLoad(true, result.size == 20)
    }
}
