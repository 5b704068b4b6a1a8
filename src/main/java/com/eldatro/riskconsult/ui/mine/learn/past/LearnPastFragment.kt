/*
 * Shows a paged list of past lives fetched through the presenter, whose results come back into
 * showPastLives. lazyLoad and load-more request the page held in current, and refresh first resets
 * it to 1. Each delivered page replaces the list (page 1) or is appended, after which current
 * advances and the refresh layout and loading view are closed. Message events patch matching items
 * in place so enrolment and ended-live changes show without reloading.
 */
package com.eldatro.riskconsult.ui.mine.learn.past

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.mine.learn.MyLearnAdapter
import com.eldatro.riskconsult.ui.mine.learn.recent.LearnPastPresenterImpl
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import kotlinx.android.synthetic.main.fragment_learn_past.*

class LearnPastFragment : BaseMVPFragment<LearnPastPresenterImpl>(), LearnPastContract.View {

    companion object{
        fun newInstance(): Fragment = LearnPastFragment()
    }

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: LearnPastPresenterImpl by lazy{ LearnPastPresenterImpl(this) }
    override fun getLayoutId(): Int
        = R.layout.fragment_learn_past

    // Next page number to request: starts at 1, is reset to 1 by refresh and grows by one each
    // time a page arrives.
    private var current = 1
    private val dataList by lazy {
        arrayListOf<OnlineLiveBeen>()
    }
    private val adapter by lazy {
        MyLearnAdapter(mContext,dataList,{
            // status 2: the live has ended, open the replay if it is available
            if (it.liveStatus == 2){
                if (it.asOpen){
                    ReplayPlayActivity.start(mContext,it.id,it.title)
                }else ToastUtils.getInstance().show("回放准备中，请耐心等待")
            }else LivePlayActivity.start(mContext,it.id,it.title)
        })
    }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun showPastLives(list: List<OnlineLiveBeen>) {
        // A page-1 result replaces the old rows, so refresh must set current to 1 before loading
        // or new rows would be appended to stale ones.
        if (current==1) dataList.clear()
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmpty()
        else showContent()
        // The second argument is true only for a full page: 20 items means more may follow, while
        // 13 marks the last page; 20 matches the page size the model requests.
        getRefreshLayout()?.finishLoad(true,list.size==20)
        dismissLoading()
    }

    override fun onLoadMore(layout: RefreshLayout) {
        super.onLoadMore(layout)
        // Uses current as already advanced by showPastLives, so this fetches the following page.
        presenter.loadPage(current)
    }

    override fun lazyLoad() {
        showLoading()
        presenter.loadPage(current)
    }

    override fun onRefresh(layout: RefreshLayout) {
        super.onRefresh(layout)
        current=1
        presenter.loadPage(current)
    }

    override fun onRetry() {
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
            // enrolment state of a live changed
            MsgEvent.ALREADY_SIGN -> {
                // Both casts throw if the key is missing or holds another type.
                val liveId = event["liveId"] as String
                val asEnrol = event["asEnrol"] as Boolean
                // Every row with this id is updated; with no match nothing changes, but the list
                // is still redrawn.
                dataList.filter {
                    liveId == it.id
                }.forEach {
                    it.asEnrol = asEnrol
                }
                adapter.notifyDataSetChanged()
            }
            // a live has ended
            MsgEvent.LIVE_OVER -> {
                val liveId = event["liveId"] as String
                dataList.filter {
                    liveId == it.id
                }.forEach {
                    // Status 2 makes a later click take the replay branch of the adapter callback.
                    it.liveStatus = 2
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
