/*
 * Shows the user's collected lives as a paged vertical list. initView loads page 1, refresh resets
 * current and reloads, and load-more requests current. showLives replaces or appends the items and
 * advances current. A tap on an item stores it in selectedLive and opens either the replay or the
 * live player, depending on its status. A LIVE_OVER message switches the stored item to status 2
 * and redraws the list.
 */
package com.eldatro.riskconsult.ui.mine.collection.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.mine.learn.MyLearnAdapter
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import kotlinx.android.synthetic.main.activity_my_collect_live.*

/**
 * 直播收藏
 */
class MyCollectLiveActivity : BaseMVPActivity<MyCollectLivePresenterImpl>(), MyCollectLiveContract.View {

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context.applicationContext,
                    MyCollectLiveActivity::class.java
                )
            )
        }
    }

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: MyCollectLivePresenterImpl by lazy {
        MyCollectLivePresenterImpl(this)
    }

    override fun getLayoutId() = R.layout.activity_my_collect_live

    override fun getTitleText() = "直播收藏"

    // Next page to request. showLives increments it on every delivered page, including an empty
    // one.
    var current: Int = 1

    private val dataList by lazy {
        arrayListOf<OnlineLiveBeen>()
    }
    // The last item passed to the tap callback. onMsgEvent rewrites its liveStatus, and it stays
    // null until the first tap.
    private var selectedLive: OnlineLiveBeen? = null
    private val adapter by lazy {
        MyLearnAdapter(this, dataList) {
            selectedLive = it
            // Status 2 opens the replay, but only when asOpen is true; otherwise a toast is shown
            // and nothing opens. Any other status opens the live player.
            if (it.liveStatus == 2) {
                if (it.asOpen) {
                    ReplayPlayActivity.start(this, it.id, it.title)
                } else {
                    ToastUtils.getInstance().show("回放准备中，请耐心等待")
                }
            } else {
                LivePlayActivity.start(this, it.id, it.title)
            }
        }
    }

    override fun initListener() {
    }

    override fun showLives(result: List<OnlineLiveBeen>) {
        if (current == 1) {
            dataList.clear()
        }
        // Unlike the article list, current advances even for an empty page. The empty state is
        // decided from the whole list, not this page: an empty page 2 after 20 items keeps the
        // content shown.
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()

        if (dataList.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }

        // Load-more stays enabled only when this page held exactly 20 items, the size
        // MyCollectLiveModelImpl requests; for example, 7 items ends paging.
        getRefreshLayout()?.finishLoad(true, result.size == 20)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter

        presenter.loadPage(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting before the load makes showLives clear the existing items when the response
        // arrives.
        current = 1
        presenter.loadPage(current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.loadPage(current)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // Event MsgEvent.LIVE_OVER marks the remembered live as status 2, so its next tap opens the replay
        // path; nothing happens if no live was tapped yet.
        when (msgEvent.event) {
            // Switch the last opened live to replay status
            MsgEvent.LIVE_OVER -> {
                selectedLive?.liveStatus = 2
                // The position of the changed item is not tracked, so the whole list is redrawn.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
