/*
 * Shows recent lives as a paged, refreshable list and opens the live or replay player on a tap.
 * lazyLoad, onRefresh and onLoadMore each ask the presenter for page current. showRecentLives
 * appends the result and advances the counter. MsgEvent callbacks patch matching items in place
 * and redraw the list.
 */
package com.eldatro.riskconsult.ui.mine.learn.recent

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.mine.learn.MyLearnAdapter
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import kotlinx.android.synthetic.main.fragment_learn_recent.*

class LearnRecentFragment : BaseMVPFragment<LearnRecentPresenterImpl>(), LearnRecentContract.View {

    companion object {
        fun newInstance(): Fragment = LearnRecentFragment()
    }

    override fun getPresenter() = presenter
    // Given its own JVM getter name so the generated getter does not clash with the getPresenter
    // override above.
    @get:JvmName("lazyPresenter") private val presenter by lazy { LearnRecentPresenterImpl(this) }

    override fun getLayoutId() = R.layout.fragment_learn_recent

    override fun initListener() {}

    // Next page to request, starting at 1; it advances by one for each page delivered to
    // showRecentLives.
    private var current = 1
    val dataList by lazy { mutableListOf<OnlineLiveBeen>() }
    private val adapter by lazy {
        MyLearnAdapter(mContext, dataList){ been ->
            if(been.liveStatus==2){//回放
                if(been.asOpen){
                    ReplayPlayActivity.start(mContext, been.id, been.title)
                }else{
                    ToastUtils.getInstance().show("回放准备中，请耐心等待")
                }
            }else{//直播
                LivePlayActivity.start(mContext, been.id, been.title)
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun showRecentLives(list: List<OnlineLiveBeen>) {
        // Page 1 means a first load or a refresh, so the old rows are dropped before the new ones
        // are added instead of being appended to.
        if(current==1){
            dataList.clear()
        }
        current ++
        this.dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()){
            showEmpty()
        }else{
            showContent()
        }
        getRefreshLayout()?.finishRefresh(true)
        getRefreshLayout()?.finishLoadMore(true)
        // A page shorter than 20 rows marks the end; for example 12 rows turns load-more off,
        // while exactly 20 leaves it on even if no further rows exist.
        getRefreshLayout()?.setNoMoreData(list.size!=20)
        hideLoading()
    }

    override fun onLoadMore(layout: RefreshLayout) {
        super.onLoadMore(layout)
        presenter.loadPage(current)
    }

    override fun lazyLoad() {
        showLoading()
        presenter.loadPage(current)
    }

    override fun onRefresh(layout: RefreshLayout) {
        super.onRefresh(layout)
        current = 1
        presenter.loadPage(current)
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
            MsgEvent.ALREADY_SIGN -> {
                val liveId = (event.get("liveId") as String)
                val asEnrol = event.get("asEnrol") as Boolean
                // Every item with the matching id gets the new enrolment flag; no match leaves the
                // list unchanged apart from the redraw.
                dataList.filter {
                    liveId.equals(it.id)
                }.forEach {
                    it.asEnrol = asEnrol
                }
                adapter.notifyDataSetChanged()
            }
            MsgEvent.LIVE_OVER -> {
                val liveId = (event.get("liveId") as String)
                dataList.filter {
                    liveId.equals(it.id)
                }.forEach {
                    it.liveStatus = 2
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

}
