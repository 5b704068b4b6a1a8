/*
 * Shows the user's collected items as one mixed list of four category sections, each with a header
 * row that opens the full list for that category. The presenter fetches the combined list and
 * hands it to showNewCollection, which replaces the contents of the list the adapter reads.
 * Tapping a live item stores it in currentLive, so a later LIVE_OVER event can mark that item
 * ended and redraw the list. Other collection events and pull-to-refresh fetch the whole list
 * again.
 */
package com.eldatro.riskconsult.ui.mine.collection.new_

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.CollectHeadBeen
import com.eldatro.riskconsult.entity.commont.CollectHeadType
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.mine.collection.article.MyArticleActivity
import com.eldatro.riskconsult.ui.mine.collection.live.MyCollectLiveActivity
import com.eldatro.riskconsult.ui.mine.collection.qa.MyCollectQAActivity
import com.eldatro.riskconsult.ui.mine.collection.video.MyCollectTVActivity
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import kotlinx.android.synthetic.main.activity_new_my_collection.*

class MyCollectionActivity : BaseMVPActivity<MyCollectionPresenterImpl>(), MyCollectionContract.View{
    // The JvmName keeps this property's generated getter from clashing on the JVM with the
    // overridden getPresenter() below.
    @get:JvmName("lazyPresenter") private val presenter by lazy { MyCollectionPresenterImpl(this) }

    private val checkBigPicture by lazy { CheckBigPictureDialog() }

    // The adapter is built around this same list object, so new data must be cleared and added
    // into it rather than assigned as a new list.
    private val dataList by lazy { mutableListOf<Any>() }
    // The three lambdas handle, in order, a header tap, an image tap that passes its position to
    // the big-picture dialog, and a tap on a live item.
    private val adapter by lazy {
        CollectionAdapter(
            this,
            dataList,
            {
                openCollection(it)
            },
            { data, position ->
                checkBigPicture.show(supportFragmentManager, data, position)
            },
            {
                // Kept so that a later LIVE_OVER event knows which item to mark as ended.
                currentLive = it
                if (it.liveStatus == 2) {//直播结束
                    // An ended live opens the replay only when asOpen is set; otherwise the user
                    // just sees a toast.
                    if(it.asOpen)//开启回放
                        ReplayPlayActivity.start(this, it.id, it.title)
                    else
                        ToastUtils.getInstance().show("回放准备中，请耐心等待")
                }
                else
                    LivePlayActivity.start(this, it.id, it.title)
            })
    }
    // Stays null until a live item is tapped, and while it is null LIVE_OVER only redraws the
    // list.
    private var currentLive: OnlineLiveBeen? = null

    override fun getTitleText(): CharSequence? {
        return "我的收藏"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_my_collection
    }

    override fun getPresenter(): MyCollectionPresenterImpl {
        return presenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only pull-to-refresh is on, because each load returns the whole list at once and there
        // is nothing more to page in.
        mSmartRefreshLayout?.setEnableRefresh(true)
        mSmartRefreshLayout?.setEnableLoadMore(false)
        mRecyclerView.adapter = adapter
        // The request starts before the loading page is shown. showNewCollection later switches to the
        // content view.
        presenter.loadData()
        showLoadingView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        presenter.loadData()
    }

    override fun initListener() {
    }

    override fun showNewCollection(result: List<Any>) {
        showContent()
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        mSmartRefreshLayout?.finishLoad(true, false)
    }

    fun openCollection(it: CollectHeadBeen){
        when(it.type){
            CollectHeadType.ARTICLE -> MyArticleActivity.start(this)
            CollectHeadType.VIDEO -> MyCollectTVActivity.startAC(this)
            CollectHeadType.QA -> MyCollectQAActivity.start(this)
            CollectHeadType.LIVE -> MyCollectLiveActivity.start(this)
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // Each of these events fetches all four sections again, because the list is only ever
            // rebuilt as a whole.
            MsgEvent.RITCH_BACK,MsgEvent.REFRESH_COLLECT_ACTIC,MsgEvent.REFRESH_COLLECT_VIDEO,MsgEvent.REFRESH_COLLECT_QA -> {
                presenter.loadData()
            }
            MsgEvent.LIVE_OVER -> {
                //当前直播标记为结束
                currentLive?.apply {
                    liveStatus = 2
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context.applicationContext, MyCollectionActivity::class.java)
            context.startActivity(starter)
        }
    }
}
