/*
 * Shows the user's submitted records as a paged list that supports pull-to-refresh and load-more.
 * The `current` field is the page cursor that all three request paths share. `initView` and
 * `onRefresh` request page 1, and `onLoadMore` requests whatever `current` holds. The presenter
 * answers through `showRecords`, which fills `dataList` and advances `current`, so every new
 * request depends on the previous page having landed first.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.RecordAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.RecordBeen
import com.eldatro.riskconsult.mvp.contract.SumbitRecordContract
import com.eldatro.riskconsult.mvp.presenter.SumbitRecordPresenterImpl
import kotlinx.android.synthetic.main.activity_sumbit_record.*

class SumbitRecordActivity : BaseMVPActivity<SumbitRecordPresenterImpl>(), SumbitRecordContract.View {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, SumbitRecordActivity::class.java))
        }
    }

    // Page number of the next request: it starts at 1, `onRefresh` resets it, and only
    // `showRecords` advances it after a page is applied.
    var current = 1
    override fun getLayoutId() = R.layout.activity_sumbit_record
    override fun getTitleText() = "提交记录"

    private val mPresenter by lazy { SumbitRecordPresenterImpl(this) }
    override fun getPresenter() = mPresenter

    fun onPageReset() {
    }

    // The adapter keeps this same list instance, so rows are changed in place and the adapter is
    // notified instead of the list being replaced.
    val dataList by lazy { mutableListOf<RecordBeen>() }
    private val adapter by lazy { RecordAdapter(this, dataList) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The divider is 10dp converted to pixels with the system display metrics, for example 30
        // px at density 3.0.
        mRecyclerView.addItemDecoration(
            SimpleDividerItemDecoration(
                this,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        mRecyclerView.adapter = adapter
        // 载入列表
        mPresenter.getRecordList(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.getRecordList(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // No increment here, because `showRecords` already moved `current` past the last page it
        // applied (after page 1 arrives, this asks for page 2).
        mPresenter.getRecordList(current)
    }

    override fun showRecords(datas: List<RecordBeen>) {
        // Page 1 comes from a refresh or the initial load, so the old rows are dropped before the
        // new ones are added; with no rows at all, the empty view is shown and loading stops with no
        // more to fetch.
        if (current == 1) {
            dataList.clear()
            if (datas.isEmpty()) {
                showEmpty()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        // An empty later page still advances `current`; loading then stops because its size is not
        // 20.
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // a full page of 20 means more records may follow
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
    }
}
