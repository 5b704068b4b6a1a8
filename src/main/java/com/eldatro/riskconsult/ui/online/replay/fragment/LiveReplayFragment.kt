/*
 * Shows a paged, pull-to-refresh list of live replays for one type id. newInstance stores the type
 * id, and initView reads it and wires the adapter. lazyLoad, onRefresh and onLoadMore each request
 * the page held in current. showReplayList is where every result returns: it replaces or appends
 * rows, advances current and closes the refresh and load-more states.
 */
package com.eldatro.riskconsult.ui.online.replay.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen
import com.eldatro.riskconsult.ui.online.entity.LiveReplayBeen
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import kotlinx.android.synthetic.main.fragment_live_replay.*

class LiveReplayFragment: BaseMVPFragment<LiveReplayPresenterImpl>(), LiveReplayContract.View {
    companion object {
        /**
         * Use this factory, because initView reads typeId only from the arguments set here.
         */
        fun newInstance(typeId: String): Fragment {
            val fragment = LiveReplayFragment()
            val args = Bundle()
            args.putString("typeId", typeId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: LiveReplayPresenterImpl by lazy {
        LiveReplayPresenterImpl(this)
    }
    private lateinit var typeId: String
    override fun getLayoutId(): Int =
        R.layout.fragment_live_replay

    private val dataList: MutableList<LiveReplayBeen> by lazy { mutableListOf() }
    private val adapter: LiveReplayAdapter by lazy {
        LiveReplayAdapter(mContext, dataList) {
            if (it.asOpen) {
                // Open replays start the player with the entry's id and title, and the rest only
                // show a toast.
                ReplayPlayActivity.start(mContext, it.id, it.title)
            } else
                ToastUtils.getInstance().show("回放准备中，请耐心等待")
        }
    }
    fun onLoadFinished() { }

    override fun initView(view: View) {
        super.initView(view)
        typeId = arguments?.getString("typeId") ?: ""
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    // The next page number to request; it starts at 1 and refresh sets it back to 1.
    private var current = 1
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.loadReplays(typeId, current, pageSize)
    }

    override fun lazyLoad() {
        showLoading()
        presenter.loadReplays(typeId, current, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Because current is 1 again, the next showReplayList clears the old rows before adding
        // the first page.
        current = 1
        pageSize = 0
        presenter.loadReplays(typeId, current, pageSize)
    }
    private var pageSize = 0
    override fun showReplayList(been: LiveListBeen<LiveReplayBeen>) {
        if (current == 1)
            dataList.clear()
        // The next page comes from the server's reply rather than a local increment. For example,
        // a reply with current 3 sets current to 4.
        current = been.current + 1
        pageSize = been.size
        dataList += been.records
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty())
            showEmpty()
        else
            showContent()
        // The second argument is true only when this page held exactly 20 records, the count the
        // model requests.
        getRefreshLayout()?.finishRefresh(true, been.records.size == 20)
        getRefreshLayout()?.finishLoadMore(true)
        hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
