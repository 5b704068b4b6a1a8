/*
 * Shows paged search results for one search category, in a list that loads more as the user
 * scrolls. A search goes through the presenter with the current page number. Results come back in
 * showMechanismResults, which fills a list shared with the adapter and moves on to the next page.
 * Search events start or restart the query. initView must run before any results arrive.
 */
package com.eldatro.riskconsult.ui.fragment.search.mechanism

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.SearchMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen
import com.eldatro.riskconsult.ui.fragment.search.NewSearchAdapter
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen

import kotlinx.android.synthetic.main.fragment_search.*

class SerchMechanismFragment :
    SearchMVPFragment<SerchMechanismPresenterImpl>(),
    SerchMechanismContract.View {

    private val mPresenter by lazy { SerchMechanismPresenterImpl(this) }
    // Next page to request, starting at 1. It only advances after a non-empty result and goes back
    // to 1 when a new input search arrives.
    private var current = 1
    // The adapter holds this same list, so changes made here show only after notifyDataSetChanged.
    private val dataList by lazy { mutableListOf<Any>() }
    // Each callback passes an item action to the matching handler in the base fragment.
    private val adapter by lazy {
        NewSearchAdapter(
            mContext,
            dataList,
            {
                super.openHeadResult(it)
            },
            {
                super.openRiskInformation(it)
            },
            {
                super.openExpert(it)
            },
            {
                super.recordMechanismSearch(it)
            },
            {
                super.openData(it)
            },
            {
                super.openVideo(it)
            },
            {
                super.openLive(it)
            },
            {
                super.openCollege(it)
            }
        )
    }
    override fun getLayoutId(): Int
        = R.layout.fragment_search
    override fun getPresenter(): SerchMechanismPresenterImpl
        = mPresenter

    // After a keyword is submitted, this hides the hint and shows the empty view if no results are
    // on screen.
    override fun markRecordPointShown() {
        ToastUtils.getInstance().show("提交成功，感谢您的反馈，我们将尽快为您处理")
        if (dataList.isEmpty()) {
            showEmptyView()
        }
        hintTv?.visibility = View.GONE
        super.markRecordPointShown()
    }

    override fun showMechanismResults(datas: List<MechanismSearchBeen>) {
        // Page 1 replaces the old results, and later pages are added to the end.
        if (current == 1) dataList.clear()
        // An empty first page leaves current at 1, so the next search asks for page 1 again.
        if (current == 1 && datas.isEmpty()) {
            showEmptyView()
            getRefreshLayout()?.finishLoad(true, false)
            return
        }
        current += 1
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // A full page of 20 means more results may follow
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
        hintTv.text = "没有搜到想要的内容？点击请提交关键字“$keyWords”"
        hintTv.visibility = View.VISIBLE
        showContent()
        cdlOne.visibility = View.GONE
        llContent.visibility = View.VISIBLE
        // current is 2 only right after the first page loads, so a new search scrolls back to the
        // top while load-more keeps the position.
        if (current == 2) linearLayoutManager.scrollToPositionWithOffset(0, 0)
    }

    override fun initView(view: View) {
        super.initView(view)
        // Pull-to-refresh is off, so paging happens only through load-more.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(true)
        linearLayoutManager = LinearLayoutManager(mContext)
        contentRcv.layoutManager = linearLayoutManager
        contentRcv.adapter = adapter
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Requests the next page with the keyword kept by the base class, using current as already
        // advanced.
        applyKeyWords(keyWords)
    }

    override fun applyKeyWords(keyWords: String?) {
        super.applyKeyWords(keyWords)
        mPresenter.searchMechanism(keyWords, current)
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            MsgEvent.SEARCH_INPUT_MECHANISM -> {
                val contenInput = msgEvent.get("contenInput") as String
                LogUtils.e("contenInput->$contenInput", "SerchMechanismFragment")
                // An empty input shows the first panel and hides the results instead of searching.
                if (TextUtils.isEmpty(contenInput)) {
                    cdlOne.visibility = View.VISIBLE
                    llContent.visibility = View.GONE
                } else {
                    // A new input starts over from page 1.
                    current = 1
                    applyKeyWords(contenInput)
                }
            }

            MsgEvent.SEARCH_KEYWORD -> {
                val keyword = msgEvent.get("keyword") as String
                applyKeyWords(keyword)
            }
        }
    }

    companion object {
        fun newInstance() = SerchMechanismFragment()
    }

    // Set in initView; showMechanismResults needs it before the first page arrives.
    private lateinit var linearLayoutManager: LinearLayoutManager

    fun clearLogic() {
    }
}
