/*
 * Drives the online live list screen: a horizontal strip of calendar days, a banner pager for the
 * selected day, and a list of live and replay entries, all filled through LiveListPresenterImpl
 * callbacks. initView sets up the views and asks the presenter for the first calendar range, the
 * publish permission and the list data; showCalendar and showLiveList then receive the results.
 * Calendar pages accumulate in calendarDataList, and the reload and firstLoad flags decide whether
 * a response replaces that list and picks a new selected day, or is appended to it. Every day
 * selection ends in setBannerData, which rebuilds the pager. Message events patch list items in
 * place and may trigger a full calendar reload.
 */
package com.eldatro.riskconsult.ui.online.livelist

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tmall.ultraviewpager.UltraViewPager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.base.mvp.finishRefreshLoad
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.online.alllive.AllLiveActivity
import com.eldatro.riskconsult.ui.online.entity.CalendarBeen
import com.eldatro.riskconsult.ui.online.entity.LiveBannerBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.entity.RemindBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.livelist.calendar.CalendarAdapter
import com.eldatro.riskconsult.ui.online.release.ReleaseActivity
import com.eldatro.riskconsult.ui.online.replay.activity.LiveReplayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import com.eldatro.riskconsult.ui.online.search.LiveSearchActivity
import kotlinx.android.synthetic.main.activity_live_list.*
import java.util.Calendar
import java.util.Date

/**
 * @description 在线直播-列表首页
 */
class LiveListActivity : BaseMVPActivity<LiveListPresenterImpl>(), LiveListContract.View {
    /**
     * Index of the selected calendar day. It is written by a day tap, by showCalendar and by the
     * today button, and the today button reads it to skip work when it is already 0.
     */
    private var calendarPosition = 0
    //banner adapter
    private var bannerAdapter: LiveBannerAdapter? = null
    /**
     * Last end position that triggered a page request, so repeated scroll callbacks at the same
     * position do not request the same page twice.
     */
    private var lastLoadedPosition = 0

    private val mPresenter: LiveListPresenterImpl by lazy { LiveListPresenterImpl(this) }
    override fun getPresenter(): LiveListPresenterImpl = mPresenter

    private val dataList: MutableList<Any> by lazy { mutableListOf<Any>() }
    /**
     * Item clicks go through three callbacks. The first opens a different screen depending on the
     * item type, and other types do nothing. The second opens a replay only when asOpen is set and
     * otherwise shows a toast. The third opens live playback.
     */
    private val adapter: LiveListAdapter by lazy {
        LiveListAdapter(
            this, dataList,
            {
                when (it.type) {
                    9999 -> {
                        AllLiveActivity.startActivity(this)
                    }
                    9996 -> {
                        LiveReplayActivity.start(this)
                    }
                }
            },
            {
                if (it.asOpen) {
                    ReplayPlayActivity.start(this, it.id, it.title)
                } else {
                    ToastUtils.getInstance().show("回放准备中，请耐心等待")
                }
            },
            {
                LivePlayActivity.start(this, it.id, it.title)
            })
    }

    private val toTime by lazy {
        // Defaults to now, which makes getDiffDays fall back to its 14-day minimum.
        intent.getLongExtra("toTime", System.currentTimeMillis())
    }

    private val from by lazy {
        intent.getIntExtra("from", 9999)
    }

    /**
     * 为true时先清空[calendarDataList]
     */
    private var reload = false

    private val calendarDataList: MutableList<CalendarBeen> by lazy {
        mutableListOf<CalendarBeen>()
    }
    private val calendarAdapter: CalendarAdapter by lazy {
        // Tapping a day records its index and shows that day's banners.
        CalendarAdapter(this, calendarDataList) { data, i ->
            calendarPosition = i
            setBannerData(data)
        }
    }

    companion object {
        fun start(context: Context,
                  toTime: Long = System.currentTimeMillis(),
                  from: Int = 9999) {
            // The caller may omit both extras; the defaults match those read by toTime and from.
            context.startActivity(Intent(context.applicationContext, LiveListActivity::class.java).apply {
                putExtra("toTime", toTime)
                putExtra("from", from)
            })
        }
    }

    override fun getLayoutId() = R.layout.activity_live_list

    override fun getTitleText(): CharSequence? = "在线直播"

    override fun showRemind(result: RemindBeen) {}
    override fun showLiveAllowed(allowed: Boolean) {
        ivRelease.isVisible = allowed
    }

    /**
     * 显示新消息
     */
    override fun showNewMsgDot(hasNewMsg: Boolean) {
        redPoint.isVisible = hasNewMsg
    }

    /**
     * 日历-取七天banner数据
     */
    override fun showCalendar(result: List<CalendarBeen>) {
        // The flag is reset right after use, so only the first response following a refresh or a
        // LIVE_OVER event clears the list.
        if(reload){
            calendarDataList.clear()
        }
        reload = false
        var selectPosition: Int
        // Captured before firstLoad is cleared, so a first load still scrolls the strip while
        // later pages do not.
        val appending = !firstLoad
        if (firstLoad) {
            selectPosition = when (from) {
                9998 -> {
                    // Builds local midnight of toTime and returns the index of the day whose date
                    // equals it exactly. Days with a null date compare as 0, and if nothing
                    // matches, index 0 is used.
                    val index = run calendar@{
                        val instance = Calendar.getInstance().clone() as Calendar
                        instance.clear()
                        instance.time = Date(toTime)
                        instance[Calendar.HOUR_OF_DAY] = 0
                        instance[Calendar.MINUTE] = 0
                        instance[Calendar.SECOND] = 0
                        instance[Calendar.MILLISECOND] = 0
                        result.forEachIndexed { index, calendarBeen ->
                            val ts = calendarBeen.date?.time ?: 0L
                            if (ts == instance.time.time) {
                                return@calendar index
                            }
                        }
                        0
                    }
                    result[index].isSelect = true
                    index
                }
                else -> {
                    // Selects the first day that has banners; indexOfFirst returns -1 when none
                    // do, which is mapped to 0.
                    val index = result.indexOfFirst {
                        //第一个有banner的那一天做为选中
                        it.bannerList.isNotEmpty()
                    }.run { if (this < 0) 0 else this }
                    result[index].isSelect = true
                    index
                }
            }
            firstLoad = false
        } else {
            // Pages appended by scrolling keep the current selection, so selectPosition stays at
            // calendarPosition and the list is not scrolled.
            selectPosition = calendarPosition
        }
        calendarDataList.addAll(result)
        calendarAdapter.notifyDataSetChanged()
        // Searches the whole accumulated list, so after an appended page the banner is set again
        // from the earlier selected day.
        calendarDataList.firstOrNull {
            it.isSelect
        }?.let {
            setBannerData(it)
        }
        calendarPosition = selectPosition
        // Keeps up to three days visible to the left of the selection: position 5 scrolls to 2,
        // and positions 0 to 2 scroll to 0.
        if (!appending) rcvCalendar.scrollToPosition(
            if (selectPosition < 3) 0
            else selectPosition - 3
        ) //选中项左边剩余最少3个数据
        // Ends the pull-to-refresh animation started by onRefresh.
        getRefreshLayout()?.finishRefreshLoad(true, false)
    }

    /**
     * 计算[toTime]与今天零点的时间差天数
     */
    private fun getDiffDays(): Int {
        val instance = Calendar.getInstance()
        instance[Calendar.HOUR_OF_DAY] = 0
        instance[Calendar.MINUTE] = 0
        instance[Calendar.SECOND] = 0
        instance[Calendar.MILLISECOND] = 0
        // Measures from local midnight today. For example, toTime at midnight plus 20 days and 5
        // hours gives 20; any toTime earlier than 14 days ahead, including a past one, yields 14.
        val timeDiff = toTime - instance.time.time
        val diffDays = (timeDiff / (1000 * 60 * 60 * 24)).toInt()
        LogUtils.e("diffDays->$diffDays", "LLLLS")
        //当diffDays小于14时，默认请求14天的数据
        return if (diffDays < 14) 14 else diffDays
    }

    /**
     * 首次加载
     */
    private var firstLoad = true


    override fun onDestroy() {
        super.onDestroy()
        // Drops the delayed showContent posted by showLiveList so it cannot run after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 直播列表（包含回放列表）
     */
    override fun showLiveList(result: MutableList<Any>) {
        // Each response replaces the whole list rather than appending to it.
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty())
            showEmptyView(R.layout.custom_online_live_empty_view)
        else
            handler.postDelayed({
                showContent()
            }, 500)
    }

    override fun showError(str: String?) {
        getStatusView()?.showError()
    }

    override fun initView(savedInstanceState: Bundle?) {
        beforeInitView()
        super.initView(savedInstanceState)
        // Calendar paging is driven by the scroll listener below, not by the refresh layout's
        // load-more.
        getRefreshLayout()?.setEnableLoadMore(false)
        rcvCalendar.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvCalendar.adapter = calendarAdapter
        rcvCalendar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx > 0) {
                    recyclerView.layoutManager?.let {
                        if (it is LinearLayoutManager) {
                            val endPosition = it.findLastCompletelyVisibleItemPosition()
                            // Fires when scrolling right and the last fully visible day sits seven
                            // items before the end; with 14 days loaded, that is position 7.
                            if (endPosition == it.itemCount - 7 && lastLoadedPosition != endPosition) {
                                lastLoadedPosition = endPosition
                                // The next page starts the day after the last loaded day and
                                // covers seven days.
                                val time = calendarDataList[calendarDataList.size - 1].date
                                val instance = Calendar.getInstance().apply {
                                    this.time = time
                                }
                                instance.add(Calendar.DATE, 1)
                                requestCalendar(instance.time)
                            }
                        }
                    }
                }
            }
        })

        //此处只需要请求日历
        firstLoad = true
        // Loads from today for getDiffDays days, so the range reaches toTime and is at least 14
        // days long.
        mPresenter.loadCalendar(Calendar.getInstance().time, getDiffDays())

        //bannerAdapter初始化
        ultraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        // Two empty placeholder banners are shown until setBannerData installs the real adapter.
        ultraViewpager.adapter = LiveBannerAdapter(
            listOf(LiveBannerBeen(), LiveBannerBeen())
        ) { }
        //banner->indicator初始化
        ultraViewpager.initIndicator()
        ultraViewpager.indicator
            .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
            .setFocusColor(Color.parseColor("#5E7AFE"))
            //                                   normalColor:未选中状态
            .setNormalColor(Color.parseColor("#D8D8D8"))
            //radius:指示器半径
            .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics).toInt())
            .setMargin(0, 0, 0, 0)
        ultraViewpager.indicator
            .setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        // The indicator settings above take effect only once build is called.
        ultraViewpager.indicator.build()
        //轮播-true
        ultraViewpager.setInfiniteLoop(true);
        //自动轮播-间隔-3s
        ultraViewpager.setAutoScroll(3000)

        mRecyclerView.adapter = adapter

        linearSearch.setOnClickListener {
            LiveSearchActivity.start(this)
        }
        ivRelease.setOnClickListener {
            ReleaseActivity.start(this)
        }
        tvAllLive.setOnClickListener {
            AllLiveActivity.startActivity(this)
        }
        tvToday.setOnClickListener {
            /**
             * 滚动至今天并选中今天
             */
            if (calendarPosition != 0) {
                calendarPosition = 0
                rcvCalendar.smoothScrollToPosition(0)

                val list = calendarDataList
                if (list.isNotEmpty())
                    for (item in list) {
                        item.isSelect = false
                    }

                for (been in list
                    .filter { it.isToday }) {
                    been.isSelect = true
                    setBannerData(been)
                }
                calendarAdapter.notifyDataSetChanged()
            }
        }

        showLoading()
        mPresenter.checkLiveAllowed()
        mPresenter.fetchListData()
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Together with firstLoad, this makes the next showCalendar replace the strip and pick the
        // selected day again.
        reload = true
        firstLoad = true
        mPresenter.loadCalendar(Calendar.getInstance().time, getDiffDays())
    }

    fun onRefreshComplete() {}

    /**
     * 当日推荐-点击banner
     */
    private fun onBannerSelected(been: LiveBannerBeen) {}

    /**
     * 请求日历七天数据
     */
    fun requestCalendar(date: Date?) {
        // A null date is ignored and nothing is requested.
        if (date == null) return
        mPresenter.loadCalendar(date, 7)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            MsgEvent.LIVE_OVER -> {
                //直播结束
                val liveId = msgEvent["liveId"] as String
                // Marks every list entry with the ended live id; only OnlineLiveBeen items are
                // touched.
                dataList
                    .filter { it is OnlineLiveBeen && liveId == it.id }
                    .forEach {
                        (it as OnlineLiveBeen).liveStatus = 2
                    }
                adapter.notifyDataSetChanged()

                // After the list is updated, the calendar is reloaded the same way as a
                // pull-to-refresh.
                reload = true
                firstLoad = true
                mPresenter.loadCalendar(Calendar.getInstance().time, getDiffDays())
            }
            MsgEvent.ALREADY_SIGN -> {
                val liveId = msgEvent["liveId"] as String
                val asEnrol = msgEvent["asEnrol"] as Boolean
                // Copies the enrolment flag from the event onto every matching live entry.
                dataList
                    .filter { it is OnlineLiveBeen && liveId == it.id }
                    .forEach {
                        (it as OnlineLiveBeen).asEnrol = asEnrol
                    }
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setBannerData(been: CalendarBeen) {
        // A day without banners hides the pager and shows the empty placeholder instead.
        if (been.bannerList.isEmpty()) {
            ultraViewpager.isVisible = false
            linearEmpty.isVisible = true
        } else {
            ultraViewpager.isVisible = true
            linearEmpty.isVisible = false
            // A new adapter is built for each selection; tapping a banner opens live playback for
            // it.
            bannerAdapter = LiveBannerAdapter(been.bannerList) {
                onBannerSelected(it)
                LivePlayActivity.start(this, it.id, it.title)
            }
            //当获取到的banner只有1个时，取消循环
            if (bannerAdapter?.count == 1) {
                ultraViewpager.setInfiniteLoop(false)
            } else {
                ultraViewpager.setInfiniteLoop(true)
            }
            ultraViewpager.adapter = bannerAdapter
        }
        // Runs on both branches, so the loading state ends whenever a day's banners are applied.
        hideLoading()
    }
}
