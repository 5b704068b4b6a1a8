/*
 * Shows a paged list of releases for the user id passed in the launch intent. The presenter
 * fetches one page at a time, and the result comes back through showExpertReleaseList. The shared
 * page counter `current` decides whether a result replaces the list or is appended to it.
 * Pull-to-refresh resets the counter to 1, while load-more asks for the page it already holds.
 * Message events update an item's read count in place.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ExpertReleaseAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.mvp.contract.ExpertReleaseContract
import com.eldatro.riskconsult.mvp.presenter.ExpertReleasePresenterImpl

import kotlinx.android.synthetic.main.activity_expert_release.*

class ExpertReleaseActivity : BaseMVPActivity<ExpertReleasePresenterImpl>(), ExpertReleaseContract.View {

    override fun initInjector() {}

    companion object{
        /**
         * The user id travels under the "userId" extra key, and initView reads it back from that
         * same key.
         */
        fun start(context: Context, userId: String?) {
            val intent = Intent(context.applicationContext,
                ExpertReleaseActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    private var userId: String? = null

    private val mPresenter: ExpertReleasePresenterImpl by lazy { ExpertReleasePresenterImpl(this) }

    override fun getPresenter(): ExpertReleasePresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.activity_expert_release

    // Next page to request. It starts at 1 and advances only after a page arrives, so a load that
    // never answers is retried with the same page number.
    private var current: Int = 1
    private val releaseDataList: MutableList<ExpertReleaseBeen> by lazy { ArrayList<ExpertReleaseBeen>() }
    private val releaseAdapter by lazy {
        ExpertReleaseAdapter(this, releaseDataList)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        userId = intent.getStringExtra("userId")
        mRecyclerView.run {

            layoutManager = LinearLayoutManager(this@ExpertReleaseActivity,
                RecyclerView.VERTICAL,
                false)
            // The divider gap is 15dp converted to pixels with the system display metrics; at
            // density 2.0 this gives 30 px.
            addItemDecoration(
                SimpleDividerItemDecoration(
                    this@ExpertReleaseActivity,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        15F,
                        Resources.getSystem().displayMetrics).toInt()))
            adapter = releaseAdapter
        }
        mPresenter.loadReleases(userId, current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 makes showExpertReleaseList clear the old rows instead of appending to
        // them.
        current = 1
        mPresenter.loadReleases(userId, current)
    }

    override fun showExpertReleaseList(datas: List<ExpertReleaseBeen>) {
        // A first page replaces the list. If that page is empty, the empty state is shown and the
        // method returns without advancing the counter, reporting no more data.
        if (current == 1) {
            releaseDataList.clear()
            if (datas.isEmpty()) {
                showEmpty()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        // For example, a first page of 20 items moves current to 2, so the next load-more requests
        // page 2. An empty later page still advances the counter and reports no more data.
        current++
        releaseDataList.addAll(datas)
        releaseAdapter.notifyDataSetChanged()
        // a full page of 20 means more may follow
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Requests the page number already advanced by the last successful result.
        mPresenter.loadReleases(userId, current)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // an item's read count changed
        if (msgEvent.event == MsgEvent.RITCH_BACK) {
            // The position must be a valid index into releaseDataList, and both values must be Int
            // or the casts throw.
            val position = msgEvent.get("position") as Int
            val readNum = msgEvent.get("readNum") as Int
            releaseDataList[position].readNum = readNum
            releaseAdapter.notifyDataSetChanged()
        }
    }
}
