/*
 * Shows a paged, pull-to-refresh list of a pulse tool's saved calculations for the toolId extra
 * that start puts in the launching intent. initView and each refresh or load-more ask the
 * presenter for page current. The results come back through showPulseHistory, which replaces or
 * appends the list and advances current. The title, the right-hand "all data" button and the
 * detail screen opened on a row tap all switch on whether toolId is "18".
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.ToolSpulseBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.avd.all.AVDAllActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.avd.details.AVDDetailsActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.all.PIAllActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.details.PIDetailsActivity

import kotlinx.android.synthetic.main.activity_small_tools_pi_history.*

class PulseHistoryListActivity :
    BaseMVPActivity<PulseHistoryListPresenterImpl>(),
        PulseHistoryListContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: PulseHistoryListPresenterImpl by lazy {
        PulseHistoryListPresenterImpl(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_small_tools_pi_history

    // The next page to request; it starts at 1, goes up only when a page arrives in
    // showPulseHistory, and is reset to 1 by onRefresh.
    private var current = 1

    // Read lazily from the extra that start writes, so the activity should be opened through
    // start.
    private val toolId by lazy { intent.getStringExtra("toolId") }

    private val dataList by lazy { mutableListOf<ToolSpulseBeen>() }
    private val adapter by lazy {
        HistoryAdapter(this,dataList){
            // Tool "18" opens the PI screens, any other tool the AVD screens
            if (toolId == "18"){
                PIDetailsActivity.startActivity(this,it)
            }else{
                AVDDetailsActivity.start(this,it)
            }
        }
    }

    companion object{
        /**
         * The intent is built against the application context, but the launch goes through the
         * caller's context.
         */
        fun start(context: Context, toolId: String){
            Intent(context.applicationContext, PulseHistoryListActivity::class.java)
                .apply {
                    putExtra("toolId",toolId)
                }
                .run {
                    context.startActivity(this)
                }
        }
    }

    // Like the right-hand button and the row taps, the title switches on tool "18".
    override fun getTitleText(): CharSequence? = if (toolId == "18") "静脉导管指数历史计算" else "主动脉瓣直径历史计算"

    override fun getRightText(): CharSequence? = "全部数据"

    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            if (toolId == "18"){
                PIAllActivity.start(this)
            }else{
                AVDAllActivity.start(this)
            }
        }
    }

    override fun onRetry() {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.adapter = adapter
        // Loads the first page once the adapter is attached.
        mPresenter.loadHistory(toolId,current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current has already moved past the last page received, so this asks for the next one.
        mPresenter.loadHistory(toolId,current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Reset before loading so that the arriving page replaces the list instead of being
        // appended.
        current = 1
        mPresenter.loadHistory(toolId,current)
    }

    override fun showPulseHistory(result: MutableList<ToolSpulseBeen>) {
        // Page 1 replaces the list; every later page is appended.
        if (current == 1){
            dataList.clear()
        }
        // For example, once page 1 arrives current becomes 2, so the next load-more requests page
        // 2.
        current++

        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // An empty list after a refresh shows the empty state instead of the list.
        if (dataList.isEmpty()){
            showEmpty()
        }else{
            showContent()
        }

        // A full page of 20 means more records may follow
        getRefreshLayout()?.finishLoad(true,result.size == 20)
    }
}
