/*
 * Shows one scrolling list of live sessions that grows in both directions: pull-to-refresh puts
 * older pages at the front and load-more adds later pages at the end. The presenter first delivers
 * both halves together to showAllLiveFirst, which resets the list and both page cursors. After
 * that, showLiveList and showMoreLive each handle one direction and record the next page to
 * request. All three share dataList with the adapter, so each change is followed by
 * notifyDataSetChanged, and bus events patch matching items in place.
 */
package com.eldatro.riskconsult.ui.online.alllive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.online.entity.AllLiveBeen
import com.eldatro.riskconsult.ui.online.entity.AllLiveFirstBeen
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import kotlinx.android.synthetic.main.activity_all_live.*

class AllLiveActivity : BaseMVPActivity<AllLivePresenterImpl>(), AllLiveContract.View {
    companion object{
        fun startActivity(context: Context){
            val intent=Intent(context.applicationContext,AllLiveActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        // Events other than these two get only the base class handling.
        when(event.event){
            MsgEvent.ALREADY_SIGN->{
                val liveId=event["liveId"] as String
                val asEnrol=event["asEnrol"] as Boolean
                // Every item whose id equals liveId is updated, so duplicates all change; with no
                // match nothing changes, but the list is still redrawn.
                dataList.filter {
                    liveId.equals(it.id)
                }.forEach { it.asEnrol=asEnrol }
                adapter.notifyDataSetChanged()
            }
            MsgEvent.LIVE_OVER->{
                val liveId=event["liveId"] as String
                dataList.filter {
                    liveId.equals(it.id)
                }.forEach { it.liveStatus=2 }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_all_live
    override fun getTitleText(): CharSequence? ="全部直播"
    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: AllLivePresenterImpl by lazy { AllLivePresenterImpl(this) }
    override fun onRetry() {

    }

    // Each cursor starts at 1 and becomes current+1 after every response in its direction; page
    // sizes stay 0 until the first response arrives.
    private var futureNextPage:Int=1
    private var pastNextPage:Int=1

    private var futurePageSize:Int=0
    private var pastPageSize:Int=0

    // Index in dataList that tvToday jumps to; it has to move forward whenever older items are
    // inserted ahead of it.
    private var liveScrollPosition=0

    override fun initView(savedInstanceState: Bundle?) {
        beforeInitView()
        super.initView(savedInstanceState)
        tvToday.setOnClickListener {
            layoutManager.scrollToPositionWithOffset(liveScrollPosition,0)
        }
        ivArrowUp.setOnClickListener {
            // When the list is already at the top, a tap starts a refresh, which loads an older
            // page; otherwise it only scrolls to the top.
            if (layoutManager.findFirstCompletelyVisibleItemPosition()==0){
                getRefreshLayout()?.autoRefresh()
            }else{
                layoutManager.scrollToPositionWithOffset(0,0)
            }
        }
        // The click listeners above read layoutManager only when tapped, by which point this
        // lateinit has been set.
        layoutManager= LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        mRecyclerView.layoutManager=layoutManager
        mRecyclerView.adapter=adapter
        showLoading()
        presenter.loadFirstData()
    }

    // Refresh does not reload the list; it fetches the next page of older sessions.
    override fun onRefresh(refreshLayout: RefreshLayout) { //SmartRefreshLayout
        LogUtils.e("onRefresh","LSQ")
        presenter.loadPastData(pastNextPage,pastPageSize)
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) { //SmartRefreshLayout
        presenter.loadFutureData(futureNextPage,futurePageSize)
    }

    override fun showMoreLive(been: LiveListBeen<AllLiveBeen>) {
        dataList.addAll(been.records)
        futurePageSize=been.size
        futureNextPage=been.current+1
        adapter.notifyDataSetChanged()
        // A full page of 10 means more may follow; a shorter page, for example 7 records, ends
        // load-more.
        if (been.records.size==10){
            getRefreshLayout()?.finishLoadMore()?.setNoMoreData(false)
        }else{
            getRefreshLayout()?.finishLoadMoreWithNoMoreData()
        }
    }

    override fun showLiveList(been: LiveListBeen<AllLiveBeen>) {
        // Inserting at 0 pushes existing rows down, so scrolling to records.size keeps the old
        // first row in view; after 10 are inserted, it sits at index 10.
        dataList.addAll(0,been.records)
        pastPageSize=been.size
        pastNextPage=been.current+1
        adapter.notifyDataSetChanged()
        layoutManager.scrollToPositionWithOffset(been.records.size,0)
        // The today anchor moves by the same count so it still points at the same item.
        liveScrollPosition+=been.records.size
        // A page shorter than 10 turns off refresh, so no further older pages are requested.
        if (been.records.size==10){
            cf1.setNoMoreData(false)
            getRefreshLayout()?.setEnableRefresh(true)
        }else{
            cf1.setNoMoreData(true)
            getRefreshLayout()?.setEnableRefresh(false)
        }
        getRefreshLayout()?.finishRefresh()
    }

    override fun showAllLiveFirst(been: AllLiveFirstBeen) {
        // Clearing first keeps a repeated first load from duplicating items.
        dataList.clear()
        dataList.addAll(been.pastDataData.records)
        dataList.addAll(been.futureData.records)
        adapter.notifyDataSetChanged()
        futurePageSize=been.futureData.size
        futureNextPage=been.futureData.current+1
        pastPageSize=been.pastDataData.size
        pastNextPage=been.pastDataData.current+1
        // The past records come first in dataList, so their index is also the list position; with
        // no match, liveScrollPosition keeps its earlier value.
        val index=been.pastDataData.records.indexOfLast { it.liveStatus==2 }
        if(index>=0){
            liveScrollPosition=index
            layoutManager.scrollToPosition(index)
        }
        if (been.futureData.records.size==10){
            getRefreshLayout()?.finishLoadMore()?.setNoMoreData(false)
        }else{
            getRefreshLayout()?.finishLoadMoreWithNoMoreData()
        }
        if (been.pastDataData.records.size==10){
            cf1.setNoMoreData(false)
            getRefreshLayout()?.setEnableRefresh(true)
        }else{
            cf1.setNoMoreData(true)
            getRefreshLayout()?.setEnableRefresh(false)
        }
        dismissLoading()
    }

    private val dataList:MutableList<AllLiveBeen> by lazy { mutableListOf<AllLiveBeen>() }
    private lateinit var layoutManager:LinearLayoutManager
    // Built over the same dataList instance, so changes to the list show after notify. A replay
    // opens only when asOpen is true, otherwise a toast appears; the second callback opens the
    // live player.
    private val adapter:AllLiveAdapter by lazy {
        AllLiveAdapter(this,dataList,{
            if (it.asOpen) ReplayPlayActivity.start(this,it.id,it.title)
            else ToastUtils.getInstance().show("回放准备中，请耐心等待")
        },{
            LivePlayActivity.start(this,it.id,it.title)
        })
    }
}
