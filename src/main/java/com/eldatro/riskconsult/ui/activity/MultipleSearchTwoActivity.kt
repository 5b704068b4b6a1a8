/*
 * Runs a paged keyword search and lists the results, then opens the matching detail screen when a
 * result is tapped. The keyword, headType and searchTag come from the intent. A searchTag of 9998
 * selects DownloadSearchAdapter and sends 1 as the presenter's fourth search argument; any other
 * value uses NewSearchAdapter and sends null. Both adapters share dataList, which showSearchItems
 * fills. Requests go to MultipleSearchTwoPresenterImpl, which answers through showSearchItems,
 * showDownloadInfo and showSendEmailResult. current and pendingFirstPages together decide whether
 * an incoming page replaces the list or is added to it.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.DownloadSearchAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen
import com.eldatro.riskconsult.mvp.contract.MultipleSearchTwoContract
import com.eldatro.riskconsult.mvp.presenter.MultipleSearchTwoPresenterImpl
import com.eldatro.riskconsult.ui.college.collegedetails.CollegeDetailsActivity
import com.eldatro.riskconsult.ui.download.DownloadDialog
import com.eldatro.riskconsult.ui.fragment.search.NewSearchAdapter
import com.eldatro.riskconsult.ui.fragment.search.entity.HeadSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import kotlinx.android.synthetic.main.activity_multiple_search2.*

class MultipleSearchTwoActivity :BaseMVPActivity<MultipleSearchTwoPresenterImpl>(), MultipleSearchTwoContract.View{

    companion object {
        /**
         * Builds the intent with the three extras that initView reads back under the same keys.
         * keyword may be null, and initView then shows an empty search box.
         */
        fun start(context: Context, keyword: String?, headType: Int, searchTag: Int) {
            context.startActivity(
                Intent(context.applicationContext, MultipleSearchTwoActivity::class.java).apply {
                    putExtra("keyword", keyword)
                    putExtra("headType", headType)
                    putExtra("searchTag", searchTag)
                }
            )
        }
    }

    // Holds the current search text. It is updated on every non-empty edit or IME search, and it
    // is copied into taskParams whenever a result is tapped.
    var keyword: String? = null
    var headType = 0
    private val mPresenter: MultipleSearchTwoPresenterImpl by lazy {
        MultipleSearchTwoPresenterImpl(this)
    }
    // Holds the next page number to request. It is reset to 1 for a new keyword and incremented by
    // showSearchItems after each page that is kept.
    private var current = 1
    // Counts page-1 requests that are still unanswered. Each answer to one of them is treated as
    // page 1, even if current has moved on since.
    private var pendingFirstPages = 0
    // Defaults to 9999 and is replaced from the intent in initView. Only the value 9998 is checked
    // anywhere in this class.
    private var searchTag = 9999

    //搜索记录
    private val taskParams: RQSearchTaskBeen by lazy {
        // One instance is shared and overwritten by each tap before it is submitted, so it only
        // ever holds the most recent tap.
        RQSearchTaskBeen()
    }

    override fun getLayoutId(): Int = R.layout.activity_multiple_search2

    override fun getPresenter(): MultipleSearchTwoPresenterImpl = mPresenter

    // Both adapters are built on this same list. Whichever one is attached must be notified after
    // dataList changes.
    private val dataList: MutableList<Any> by lazy {
        mutableListOf<Any>()
    }
    // The lambdas are passed in order for the head, risk-information, expert, name-titled,
    // rich-text, TV, live and college item types. Every handler except the head, risk-information
    // and college ones records the tap with submitSearchTask before it acts.
    private val adapter: NewSearchAdapter by lazy {
        NewSearchAdapter(
            this,
            dataList,
            {
                openHeadSearch(it) //头条搜索
            }, {
                openRiskInformation(it) //风险资讯
            }, {
                taskParams.indexId = it.id
                taskParams.keyword = keyword ?: ""
                taskParams.title = it.title
                mPresenter.submitSearchTask(taskParams)

                // Passes the tapped item's id to ExpertHomeActivity as "userId" inside an extras
                // bundle.
                startActivity(Intent(this, ExpertHomeActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        this.putString("userId", it.id)
                    })
                })
            }, {
                taskParams.indexId = it.id
                taskParams.keyword = keyword ?: ""
                taskParams.title = it.name
                // Only records the tap. This handler opens no screen.
                mPresenter.submitSearchTask(taskParams)
            }, {
                taskParams.indexId = it.id
                taskParams.keyword = keyword ?: ""
                taskParams.title = it.title
                mPresenter.submitSearchTask(taskParams)

                // Maps resType to the type argument of RichTextActivity. Values 0 to 4 and 6 pass
                // through unchanged, while 5 becomes 7, 14 becomes 10, 15 becomes 13, 16 becomes
                // 11, 17 becomes 12 and 18 stays 18. Any other resType, such as 7 or 8, opens
                // nothing.
                when (it.resType) {
                    0 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            0,
                            it.paragraphType
                        )
                    }
                    1 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            1,
                            it.paragraphType
                        )
                    }
                    2 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            2,
                            it.paragraphType
                        )
                    }
                    3 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            3,
                            it.paragraphType
                        )
                    }
                    4 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            4,
                            it.paragraphType
                        )
                    }
                    5 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            7,
                            it.paragraphType
                        )
                    }
                    6 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            6,
                            it.paragraphType
                        )
                    }
                    14 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            10,
                            it.paragraphType
                        )
                    }
                    15 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            13,
                            it.paragraphType
                        )
                    }
                    16 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            11,
                            it.paragraphType
                        )
                    }
                    17 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            12,
                            it.paragraphType
                        )
                    }
                    18 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            18,
                            it.paragraphType
                        )
                    }
                }
            }, {
                taskParams.indexId = it.id
                taskParams.keyword = keyword ?: ""
                taskParams.title = it.title
                mPresenter.submitSearchTask(taskParams)

                startActivity(Intent(this, TVDetailsActivity::class.java).apply {
                    putExtra("url", it.coverUrl)
                    putExtra("id", it.id)
                })
            }, {
                // Keeps the tapped live item so that onMsgEvent can later change its status in
                // place.
                liveItem = it
                taskParams.indexId = it.id
                taskParams.keyword = keyword ?: ""
                taskParams.title = it.title
                mPresenter.submitSearchTask(taskParams)

                // A liveStatus of 2 goes to replay, but only when asOpen is true; otherwise it
                // shows a toast and stays on this screen. Any other status opens the live player.
                if (it.liveStatus == 2) {//进入直播回放页面
                    if (it.asOpen) {
                        ReplayPlayActivity.start(
                            this,
                            it.id,
                            it.title,
                        )
                    } else {
                        ToastUtils.getInstance()
                            .show("\u56de\u653e\u51c6\u5907\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85")
                    }
                } else {//直播页面
                    LivePlayActivity.start(
                        this,
                        it.id,
                        it.title
                    )
                }
            },{
                // College results open their details directly, without recording a search task.
                CollegeDetailsActivity.start(
                    this,
                    it.id
                )
            })

    }

    // These two fields carry the tapped download's id and coin value from the click until the
    // presenter's answer arrives in showDownloadInfo.
    private var downloadCoin = 0
    private var downloadId = ""
    // This adapter has no head, expert, TV or live handlers. Its rich-text handler repeats the
    // resType mapping used by the main adapter.
    private val downloadAdapter: DownloadSearchAdapter by lazy {
        DownloadSearchAdapter(
            this,
            dataList,
            {
                openRiskInformation(it) //风险资讯
            }, {
                taskParams.indexId = it.id
                taskParams.keyword = keyword ?: ""
                taskParams.title = it.title
                mPresenter.submitSearchTask(taskParams)

                when (it.resType) {
                    0 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            0,
                            it.paragraphType
                        )
                    }
                    1 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            1,
                            it.paragraphType
                        )
                    }
                    2 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            2,
                            it.paragraphType
                        )
                    }
                    3 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            3,
                            it.paragraphType
                        )
                    }
                    4 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            4,
                            it.paragraphType
                        )
                    }
                    5 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            7,
                            it.paragraphType
                        )
                    }
                    6 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            6,
                            it.paragraphType
                        )
                    }
                    14 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            10,
                            it.paragraphType
                        )
                    }
                    15 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            13,
                            it.paragraphType
                        )
                    }
                    16 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            11,
                            it.paragraphType
                        )
                    }
                    17 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            12,
                            it.paragraphType
                        )
                    }
                    18 -> {
                        RichTextActivity.start(
                            this,
                            it.id,
                            18,
                            it.paragraphType
                        )
                    }
                }
            }, { id, coin, position ->
                downloadCoin = coin
                downloadId = id
                setDownloadPage(position)

                // Shows a loading state and asks for the download info. The reply lands in
                // showDownloadInfo, which reads downloadId and downloadCoin as set just above.
                showLoading()
                mPresenter.loadDownloadInfo(
                    id
                )
            }
        )
    }

    // Created lazily on first show. The dialog hands back an id and an email, and both are passed
    // unchanged to sendToEmail.
    private val downloadDialog: DownloadDialog by lazy {
        DownloadDialog { id, email ->
            mPresenter.sendToEmail(id, email)
        }
    }

    override fun initListener() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Missing extras fall back to a null keyword, headType 0 and searchTag 9999, the same
        // default as the field.
        keyword = intent.getStringExtra("keyword")
        headType = intent.getIntExtra("headType", 0)
        searchTag = intent.getIntExtra("searchTag", 9999)

        // This runs before the TextWatcher is attached, so filling in the box here does not start
        // a search; the loadPage call at the end of initView does that instead.
        edtSearch.setText(keyword)

        // Only loading more from the bottom is allowed. Page 1 is reloaded solely through typing
        // or the IME search action.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(true)

        // The adapter is chosen once here. Every later notify call repeats the same searchTag test
        // so that it reaches the adapter actually attached.
        mRecyclerView.adapter = if (searchTag == 9998) {
            downloadAdapter
        } else {
            adapter
        }
        ivDelete.setOnClickListener{
            edtSearch.setText(null)
        }
        // The search key repeats the watcher's page-1 load for the same text and also hides the
        // keyboard. Empty text clears the list and shows the empty state instead.
        edtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = v.text.toString()
                if (!TextUtils.isEmpty(text)) {
                    keyword = text
                    current = 1
                    loadPage()
                    closeKeyBord(edtSearch)
                }else{
                    dataList.clear()
                    if (searchTag == 9998) {
                        downloadAdapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyDataSetChanged()
                    }

                    showEmpty()
                }
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }
        // Every edit to non-empty text starts a new page-1 search. Fast typing can therefore leave
        // several page-1 requests in flight, and pendingFirstPages tracks them. Clearing the box,
        // including through ivDelete, empties the list and shows the empty state.
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (!TextUtils.isEmpty(text)) {
                    keyword = text
                    current = 1
                    loadPage()
                }else{
                    dataList.clear()
                    if (searchTag == 9998) {
                        downloadAdapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyDataSetChanged()
                    }

                    showEmpty()
                }
            }
        })
        // Loads the initial results for the intent keyword. With current still at 1, this counts
        // as a pending first page.
        loadPage()
    }

    private fun setDownloadPage(position: Int) {
    }

    // Reopens this same activity with the same keyword, using the item's resType as headType and
    // 9999 as searchTag.
    private fun openHeadSearch(item: HeadSearchBeen) {
        start(
            this,
            keyword,
            item.resType,
            9999
        )
    }

    private fun openRiskInformation(item: RiskInformationSearchBeen) {
        // Only resType 7 or 8 opens anything here: 7 opens RichTextActivity with type 5, and 8
        // opens it with type 8.
        when (item.resType) {
            7 -> {
                RichTextActivity.start(this, item.id, 5, item.paragraphType)
            }
            8 -> {
                RichTextActivity.start(this, item.id, 8, item.paragraphType)
            }
        }
    }

    private fun loadPage() {
        // A page-1 request raises the pending count, while a request for a later page drops it to
        // 0. For example, typing "ab" quickly sends two page-1 requests, which leaves the count at
        // 2.
        if (current == 1) pendingFirstPages++ else pendingFirstPages = 0
        // The fourth argument is 1 in download mode (searchTag 9998) and null otherwise.
        mPresenter.searchPage(
            keyword,
            headType,
            current,
            if (searchTag == 9998) 1 else null
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Requests the page held in current, which showSearchItems already advanced after the last
        // page it kept.
        loadPage()
    }

    override fun showSearchItems(list: MutableList<Any>) {
        // Continuing the "ab" example, the first reply drops the count to 1, resets current to 1,
        // replaces the list and then sets current to 2. The second reply drops it to 0, resets
        // current to 1 again and replaces the list once more, so the newest page 1 wins.
        if (pendingFirstPages > 0) {
            pendingFirstPages--
            current = 1
        }
        if (current == 1) {
            dataList.clear()
            // An empty first page leaves dataList cleared without notifying the adapter. It shows
            // the empty state, ends the load with false as the second argument and keeps current
            // at 1.
            if (list.isEmpty()) {
                showEmpty()
                getRefreshLayout()?.finishLoad(
                    true,
                    false
                )
                return
            }
        }
        current++
        dataList.addAll(list)
        if (searchTag == 9998) {
            downloadAdapter.notifyDataSetChanged()
        } else {
            adapter.notifyDataSetChanged()
        }
        // headType 7 or 8 compares the page size against 150, and any other headType compares it
        // against 20. For example, with headType 3, a page of 20 passes true as the second
        // argument and a page of 19 passes false.
        when (headType) {
            7, 8 -> {
                getRefreshLayout()?.finishLoad(
                    true,
                    list.size == 150
                )
            }
            else -> {
                getRefreshLayout()?.finishLoad(
                    true,
                    list.size == 20
                )
            }
        }
    }

    // Stays null until a live item is tapped.
    private var liveItem: LiveSearchBeen? = null

    // Event MsgEvent.LIVE_OVER sets the remembered live item to status 2 and refreshes the normal adapter
    // only. Items shown through the download adapter are not refreshed here.
    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            MsgEvent.LIVE_OVER ->{
                // If no live item has been tapped yet, only the adapter refresh takes effect.
                liveItem?.liveStatus = 2
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun showDownloadInfo(item: DownloadInfoBeen) {
        // When asDown is false, the server message is shown as a toast and no dialog opens.
        // Otherwise the dialog gets the stored id and coin together with asDowned and email from
        // the reply.
        if (!item.asDown) {
            ToastUtils.getInstance().show(item.msg)
            return
        }
        downloadDialog.show(
            supportFragmentManager,
            DownloadDialog::class.java.simpleName,
            downloadId, downloadCoin,
            item.asDowned, item.email
        )
    }

    override fun showSendEmailResult(success: Boolean) {
        ToastUtils.getInstance().show("\u4e0b\u8f7d\u6210\u529f,\u7a0d\u540e\u8bf7\u6ce8\u610f\u90ae\u7bb1\u67e5\u6536")
    }
}
