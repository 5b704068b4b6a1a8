/*
 * Shows a paged list of pending member applications for one group and lets the user approve or
 * reject each one. showApplyList takes each page from the presenter, adds it to the shared
 * dataList that the adapter draws, and moves the page counter on. Refresh sets the counter back to
 * one so the next page replaces the list. Load-more reuses the counter as it already stands.
 * Approve and reject results come back with the row position and remove that row on success.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MemberAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.mvp.contract.ApplyListContract
import com.eldatro.riskconsult.mvp.presenter.ApplyListPresenterImpl
import kotlinx.android.synthetic.main.activity_apply_list.*

class ApplyListActivity : BaseMVPActivity<ApplyListPresenterImpl>(), ApplyListContract.View {

    private val mPresenter by lazy {
        ApplyListPresenterImpl(this)
    }

    companion object {
        /**
         * Passes the group code as the "groupCode" extra, which initView reads back.
         */
        fun start(context: Context, groupCode: String) {
            context.startActivity(
                Intent(context.applicationContext, ApplyListActivity::class.java).apply {
                    putExtra("groupCode", groupCode)
                }
            )
        }
    }

    private var groupCode = "0"
    // Number of the next page to request. It starts at 1 and goes up by one each time a page
    // arrives.
    private var current = 1
    private val dataList by lazy {
        ArrayList<MemberBeen>()
    }
    private val adapter by lazy {
        // Each row callback sends a one-item id list with the row position, so the result handler
        // can remove exactly that row.
        MemberAdapter(this, dataList, { been, position ->
            getPresenter().rejectMembers(listOf(been.id), position)
        },{ been, position ->
            getPresenter().approveMembers(listOf(been.id), position)
        })
    }

    override fun getTitleText(): CharSequence? = "\u65b0\u7684\u6210\u5458"
    override fun getLayoutId(): Int = R.layout.activity_apply_list
    override fun getPresenter(): ApplyListPresenterImpl = mPresenter
    override fun initInjector() {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Falls back to "0" when the extra is missing, which matches the field default.
        groupCode = intent?.getStringExtra("groupCode") ?: "0"

        mRecyclerView.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter

        relativeSearch.setOnClickListener {
            GroupSearActivity.start(this, groupCode)
        }

        getPresenter().loadMembers(groupCode, current) //显示新的成员
    }

    override fun onAgreeResult(flag: Boolean, position: Int) {
        if (!flag) return
        dataList.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun onRejectResult(flag: Boolean, position: Int) {
        if (!flag) return
        dataList.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun showApplyList(list: List<MemberBeen>) {
        if(current == 1)dataList.clear() //刷新清空
        // Increasing the counter here keeps it pointing at the next page to fetch. A page of
        // exactly 20 items keeps load-more enabled: after a first page of 20, current is 2 and
        // more can load, while a later page of 7 sets current to 3 and ends loading.
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        //是否显示相关的刷新
        getRefreshLayout()?.finishLoad(true, 20 == list.size)
        if(dataList.isEmpty()) mMultipleStatusView?.showEmpty()
        else mMultipleStatusView?.showContent()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        getPresenter().loadMembers(groupCode, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        getPresenter().loadMembers(groupCode, current)
    }
}
