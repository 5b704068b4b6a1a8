/*
 * Shows the user's records as a paged list with refresh and load-more, and opens logistics details
 * for a chosen record. Pages come from CovertRecordPresenterImpl. The current field holds the next
 * page to request: refresh and the REFRESH_COVERT_RECORD event set it back to 1, and each result
 * delivered to showRecords moves it forward. Page 1 replaces the list and later pages append to
 * it.
 */
package com.eldatro.riskconsult.ui.score.mall.covertrecord

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dratetix.lib_common.utils.RxBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.CovertRecordBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.score.mall.logistics.LogisticsDetailsActivity
import com.eldatro.riskconsult.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.activity_covert_record.*
import com.eldatro.riskconsult.base.mvp.finishLoad

class CovertRecordActivity : BaseMVPActivity<CovertRecordPresenterImpl>(),CovertRecordContract.View
{

    companion object{
        /**
         * The Intent is built from the application context, whatever context the caller passes.
         */
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,CovertRecordActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_covert_record

    override fun getPresenter() = presenter
    // The JvmName is needed because this property's default getter would be named getPresenter.
    // That would clash on the JVM with the getPresenter override above.
    @get:JvmName("lazyPresenter") private val presenter: CovertRecordPresenterImpl by lazy { CovertRecordPresenterImpl(this) }

    override fun getTitleText(): CharSequence? = "兑换记录"

    private var current = 1
    private val dataList: MutableList<CovertRecordBeen> by lazy { arrayListOf<CovertRecordBeen>() }
    private val adapter: CovertRecordAdapter by lazy {
        CovertRecordAdapter(this, dataList) { order, tel ->
            LogisticsDetailsActivity.start(
                this,
                order,
                tel
            )
        }
    }

    override fun initInjector() {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this)
                .setDividerHeight(1)
                .setDividerColor(Color.parseColor("#EDEDED"))
                .build()
        )
        mRecyclerView.adapter = adapter
        presenter.loadRecords(current)
        showLoading()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        presenter.loadRecords(current)
    }

    // Example: after a refresh, current is 1. A 20-item page clears the list, adds 20 items, sets
    // current to 2 and passes true as finishLoad's second argument. A following 7-item page grows
    // the list to 27, sets current to 3 and passes false.
    override fun showRecords(result: List<CovertRecordBeen>) {
        if (current == 1)
            dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // a full page of 20 records means more may follow
        getRefreshLayout()?.run {
            finishLoad(true,result.size == 20)
        }
        // The empty view appears only when the whole list is empty, not just when one page came
        // back empty.
        if (dataList.isEmpty())
            getStatusView()?.showEmpty()
        else getStatusView()?.showContent()
    }

    override fun onBackPressed() {
        // Event MsgEvent.COVERT_RECORD_FINISH is posted before the activity closes, so listeners receive it while it is
        // still finishing.
        RxBus.getInstance().post(MsgEvent(MsgEvent.COVERT_RECORD_FINISH))
        super.onBackPressed()
    }

    // The toolbar back button goes through onBackPressed, so it also posts COVERT_RECORD_FINISH.
    override fun getBackClickListener(): View.OnClickListener? = View.OnClickListener {
        onBackPressed()
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // Event MsgEvent.REFRESH_COVERT_RECORD reloads from page 1, and showRecords then replaces the list.
        if (msgEvent.event == MsgEvent.REFRESH_COVERT_RECORD){
            current = 1
            presenter.loadRecords(current)
        }
    }

    // No increment happens here because showRecords has already moved current to the next page.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.loadRecords(current)
    }
}
