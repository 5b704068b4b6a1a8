/*
 * Shows the user's saved articles, videos, Q&A posts and lives, each in its own non-scrolling
 * vertical list. Each list is a lazily created mutable list shared with its adapter. initView sets
 * up the lists and their header clicks, then asks the presenter for all four sections. The
 * presenter answers through the show methods, which replace each list's contents in place and
 * redraw it. Bus events later re-fetch single sections or mark the last opened live as ended.
 */
package com.eldatro.riskconsult.ui.mine.collection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.MyCollectBeen
import com.eldatro.riskconsult.entity.commont.Qa
import com.eldatro.riskconsult.ui.mine.collection.article.MyArticleActivity
import com.eldatro.riskconsult.ui.mine.collection.live.MyCollectLiveActivity
import com.eldatro.riskconsult.ui.mine.collection.qa.MyCollectQAActivity
import com.eldatro.riskconsult.ui.mine.collection.video.MyCollectTVActivity
import com.eldatro.riskconsult.ui.mine.learn.MyLearnAdapter
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseMVPActivity<MyCollectionPresenterImpl>(), MyCollectionContract.View {

    companion object {
    }

    // The JvmName on the presenter property's getter renames it on the JVM, so it does not share a
    // signature with this getPresenter override.
    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter by lazy { MyCollectionPresenterImpl(this) }
    // Each list here is the same instance its adapter receives, so the show methods must change it
    // in place rather than assign a new list.
    private val articleList by lazy { mutableListOf<MyCollectBeen>() }//文章集合
    private val articleAdapter by lazy {
        MyCollectArticleAdapter(this, articleList)
    }

    val tvList by lazy { mutableListOf<MyCollectBeen>() }//视频集合
    private val tvAdapter by lazy {
        MyCollectTVAdapter(this, tvList)
    }

    private val checkBigPicture by lazy { CheckBigPictureDialog() }//查看大图弹窗

    private val qaList by lazy { mutableListOf<Qa>() }//问答集合
    private val qaAdapter by lazy {
        // The Q&A adapter passes back a row's images and the tapped index, and the one shared
        // dialog opens at that image.
        MyCollectQAAdapter(this, qaList) { list: List<MultipleFileIm>, i: Int ->
            checkBigPicture.show(supportFragmentManager, list, i)
        }
    }
    private val liveDataList by lazy { mutableListOf<OnlineLiveBeen>() }//直播集合
    // Holds the live last tapped in the live list, and stays null until then; a LIVE_OVER event
    // updates it.
    private var currentLive: OnlineLiveBeen? = null

    private val liveAdapter by lazy {
        // Rows are routed by status: 2 means ended. For example, status 2 with asOpen true opens
        // the replay, status 2 with asOpen false only shows a toast, and status 1 opens the live
        // player.
        MyLearnAdapter(this, liveDataList) {
            currentLive = it//记录当前观看的直播信息
            if (it.liveStatus == 2) {//直播已结束
                if (it.asOpen) {//回放已开放
                    ReplayPlayActivity.start(this, it.id, it.title)
                } else {
                    ToastUtils.getInstance().show("回放准备中，请耐心等待")
                }
            } else {
                LivePlayActivity.start(this, it.id, it.title)
            }
        }
    }

    override fun getTitleText(): CharSequence? {
        return "我的收藏"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_collection
    }

    override fun showArticleCollection(list: List<MyCollectBeen>) {
        // Hides the "more" label when the section is empty, e.g. an empty list sets GONE; a header
        // tap is ignored in the same case.
        tvActicMore.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // Clearing and refilling the list keeps the adapter's reference valid before
        // notifyDataSetChanged redraws it.
        articleList.clear()
        articleList.addAll(list)
        articleAdapter.notifyDataSetChanged()
    }

    override fun showVideoCollection(list: List<MyCollectBeen>) {
        tvTvMore.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        tvList.clear()
        tvList.addAll(list)
        tvAdapter.notifyDataSetChanged()
    }

    override fun showQaCollection(list: List<Qa>) {
        tvQAMore.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        qaList.clear()
        qaList.addAll(list)
        qaAdapter.notifyDataSetChanged()
    }

    // Unlike the other three sections, this one toggles no "more" label.
    override fun showLiveCollection(result: List<OnlineLiveBeen>) {
        liveDataList.clear()
        liveDataList.addAll(result)
        liveAdapter.notifyDataSetChanged()
    }

    // Retry does nothing here.
    override fun onRetry() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Both scroll directions are turned off, so the list never scrolls on its own. The same
        // setup repeats for the video, Q&A and live lists.
        articleRcv.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        articleRcv.adapter = articleAdapter
        articleHead.setOnClickListener {
            // An empty section does not open its full list screen.
            if (articleList.isEmpty()) return@setOnClickListener
            MyArticleActivity.start(this)
        }
        videoRcv.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        videoRcv.adapter = tvAdapter
        tvHead.setOnClickListener {
            if (tvList.isEmpty()) return@setOnClickListener
            MyCollectTVActivity.startAC(this)
        }
        qaRcv.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        qaRcv.adapter = qaAdapter
        qaHead.setOnClickListener {
            if (qaList.isEmpty()) return@setOnClickListener
            MyCollectQAActivity.start(this)
        }
        liveRcv.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        liveRcv.adapter = liveAdapter
        liveHead.setOnClickListener {
            if (liveDataList.isEmpty()) return@setOnClickListener
            MyCollectLiveActivity.start(this)
        }

        // Asks for all four sections; each result comes back later through its matching show
        // method.
        presenter.fetchArticles()
        presenter.fetchVideos()
        presenter.fetchQuestions()
        presenter.fetchLives()
    }

    // Each event type refreshes only the sections it names; other event values fall through
    // unhandled after the base class's handling.
    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when (event.event) {
            MsgEvent.REFRESH_COLLECT_QA -> presenter.fetchQuestions()//刷新问答板块
            MsgEvent.LIVE_OVER -> {//直播状态
                // Marks only the locally remembered live as ended, so its next tap takes the
                // replay branch. If no live was tapped yet, only the redraw happens.
                currentLive?.liveStatus = 2
                liveAdapter.notifyDataSetChanged()
            }
            // Reloads videos, articles and Q&A, but not lives.
            MsgEvent.RITCH_BACK -> {//刷新视频、文章、问答收藏
                presenter.fetchVideos()
                presenter.fetchArticles()
                presenter.fetchQuestions()
            }
            MsgEvent.REFRESH_COLLECT_ACTIC -> {//文章收藏
                presenter.fetchArticles()
            }
            MsgEvent.REFRESH_COLLECT_VIDEO -> {//视频收藏
                presenter.fetchVideos()
            }
        }
    }
}
