/*
 * Shows a paged, keyword-filtered list of live sessions and opens the live player or the replay
 * screen when a row is tapped. Every request goes through the presenter with the current page, the
 * last page size and the keyword. Results come back through showSearchResults, the only place that
 * advances paging and fills the list. Submitting a search, clearing the box and pulling to refresh
 * all reset current to 1 first, so the next result replaces the list instead of being appended.
 * Message events patch matching items in place without reloading.
 */
package com.eldatro.riskconsult.ui.online.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity

import kotlinx.android.synthetic.main.activity_live_search.*

class LiveSearchActivity : BaseMVPActivity<LiveSearchPresenterImpl>(),LiveSearchContract.View{

    // Keyword sent with every request; null before any search and whenever the box is emptied.
    private var keyword: String? = null
    // Size reported by the last result page, sent back with the next request; reset to 0 each time
    // the list restarts.
    private var total = 0
    // Next page to request; while it is 1 the next result replaces the list, otherwise the result
    // is appended.
    private var current = 1
    override fun getPresenter() = mPresenter
    private val mPresenter: LiveSearchPresenterImpl by lazy { LiveSearchPresenterImpl(this) }
    val dataList by lazy { mutableListOf<OnlineLiveBeen>() }
    val adapter by lazy {
        LiveSearchAdapter(this,dataList){
            // Status 2 is the value a LIVE_OVER event sets: such an item opens the replay only
            // when asOpen is true and otherwise shows a toast. Any other status opens the live
            // player whether or not the user is enrolled.
            if (it.liveStatus == 2){
                if (it.asOpen){
                    ReplayPlayActivity.start(this,it.id,it.title)
                }else ToastUtils.getInstance().show("\u56de\u653e\u51c6\u5907\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85")
            }else LivePlayActivity.start(this,it.id,it.title)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_live_search

    override fun initView(bundle: Bundle?) {
        beforeInitView()
        super.initView(bundle)
        edtSearch.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyBord(edtSearch)
                    keyword = edtSearch.text.toString()
                    // Resetting paging before the request makes showSearchResults clear the old
                    // results instead of appending to them.
                    current = 1
                    total = 0
                    mPresenter.loadLiveList(current,total,keyword)
                    return true
                }
                return false
            }
        })
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an emptied box triggers a reload, with a null keyword; typing alone sends
                // nothing until the search key is pressed.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    keyword = null
                    current = 1
                    total = 0
                    mPresenter.loadLiveList(current,total,keyword)
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {

            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {

            }

        })
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter

        // The first load uses page 1, total 0 and no keyword.
        mPresenter.loadLiveList(current,total,keyword)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // enrolment state of a live changed
            MsgEvent.ALREADY_SIGN -> {
                // Both events need a liveId string, and the cast throws if it is missing. Every
                // item with that id is updated, so duplicates stay in step.
                val liveId = msgEvent["liveId"] as String
                val asEnrol = msgEvent["asEnrol"] as Boolean
                dataList.filter { liveId == it.id }.forEach {
                    it.asEnrol = asEnrol
                }
                // All rows are redrawn even when no id matched.
                adapter.notifyDataSetChanged()
            }
            // a live has ended
            MsgEvent.LIVE_OVER -> {
                val liveId = msgEvent["liveId"] as String
                dataList.filter { liveId == it.id }.forEach {
                    it.liveStatus = 2
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun showSearchResults(result: LiveListBeen<OnlineLiveBeen>) {
        // Clearing only on page 1 relies on each restart setting current to 1 before its request.
        if (current == 1) dataList.clear()
        // Paging follows the server's page number: a response with current 3 makes the next load
        // more request page 4.
        current = result.current + 1
        total = result.size
        dataList.addAll(result.records)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmpty()
        else showContent()
        // a full page of 20 means more may follow
        getRefreshLayout()?.finishLoad(true, result.records.size == 20)
    }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,LiveSearchActivity::class.java))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Refresh keeps the current keyword but starts again from page 1.
        current = 1
        total = 0
        mPresenter.loadLiveList(current, total,keyword)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Load more asks for the page stored by the last showSearchResults, with the same keyword
        // and total.
        mPresenter.loadLiveList(current, total,keyword)
    }

    override fun initData() {
    }
}
