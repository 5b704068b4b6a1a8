/*
 * Shows a paged list of one group's past notices, with delete and pin or unpin actions on each
 * row. The start helper passes identity and groupCode as extras, initView reads them back,
 * attaches the adapter and requests page 1 from the presenter. The presenter reports back through
 * showNoticeHistory, showDeleteResult and showTopResult. current holds the next page to request.
 * dataList is the same list the adapter draws from, so changing it and then calling
 * notifyDataSetChanged redraws the rows.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.HistoryNotifyAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.HistoryNotifyBeen
import com.eldatro.riskconsult.entity.request.RQNoticeTop
import com.eldatro.riskconsult.mvp.contract.HistoryNotifyContract
import com.eldatro.riskconsult.mvp.presenter.HistoryNotifyPresenterImpl
import com.eldatro.riskconsult.ui.dialog.DeleteNoticeDialog
import kotlinx.android.synthetic.main.activity_history_notify.*

class HistoryNotifyActivity :
    BaseMVPActivity<HistoryNotifyPresenterImpl>(),
    HistoryNotifyContract.View {

    companion object{
        fun start(context: Context, groupCode: String, identity: Int) {
            // The extra keys must match the ones read in initView. A missing extra falls back to 0
            // or an empty string there.
            val intent = Intent(context.applicationContext, HistoryNotifyActivity::class.java)
            intent.putExtra("identity", identity)
            intent.putExtra("groupCode", groupCode)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_history_notify

    override fun getTitleText(): CharSequence? = "历史公告"

    private val mPresenter by lazy { HistoryNotifyPresenterImpl(this) }

    override fun getPresenter(): HistoryNotifyPresenterImpl = mPresenter

    var identity: Int = 0

    var groupCode: String = ""

    var current = 1

    private val deleteHintDialog by lazy {
        // it is the row position given to show, so the id is read from the row the user picked.
        DeleteNoticeDialog ( onSure = {
            getPresenter().deleteNotice(dataList[it].id, it)
        })
    }

    private val dataList by lazy { mutableListOf<HistoryNotifyBeen>() }

    private val adapter by lazy {
        HistoryNotifyAdapter(
            context = this,
            identity = identity,
            dataList = dataList,
            onDeleteNotice = { _, position ->
                deleteHintDialog.show(supportFragmentManager, DeleteNoticeDialog::class.java.simpleName, position)
            },
            onToTop = { data, position ->
                getPresenter().setNoticeTop(RQNoticeTop(if(data.asTop == 1) 0 else 1, data.id), position)
            })
    }

    override fun initListener() {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        identity = intent?.getIntExtra("identity", 0)?:0
        groupCode = intent?.getStringExtra("groupCode")?:""
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // This first touch of the lazy adapter must come after identity is read, or the adapter
        // would keep 0.
        mRecyclerView.adapter = adapter
        getPresenter().loadHistoryByGroup(groupCode, current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        getPresenter().loadHistoryByGroup(groupCode, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // No increment here, because showNoticeHistory has already advanced current; after page 1
        // arrives this requests page 2.
        getPresenter().loadHistoryByGroup(groupCode, current)
    }

    override fun showDeleteResult(result: Boolean, position: Int) {
        if(result) {
            // The row is removed locally without a reload, and current is left unchanged.
            dataList.removeAt(position)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showTopResult(result: Boolean, position: Int) {
        if(result) {
            // Reloads the list from page 1 instead of patching the one row.
            current = 1
            getPresenter().loadHistoryByGroup(groupCode, current)
        }
    }

    override fun showNoticeHistory(result: List<HistoryNotifyBeen>) {
        // When current is 1 (first load, refresh or after a pin), the old rows are cleared before
        // the new page is added; current then becomes 2.
        if(current == 1) dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()

        // a full page of 20 means more data may follow
        getRefreshLayout()?.finishRefresh(true, result.size == 20)
        // Called whether or not a load-more was in progress.
        getRefreshLayout()?.finishLoadMore(true)
        if(dataList.isEmpty()) getStatusView()?.showEmpty()
        else getStatusView()?.showContent()
    }
}
