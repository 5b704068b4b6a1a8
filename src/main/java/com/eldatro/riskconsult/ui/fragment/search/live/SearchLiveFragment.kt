/*
 * Shows paged live-stream search results in a list bound to a shared, in-place mutable list. A new
 * keyword, arriving through applyKeyWords or a message event, resets the page counter to 1 and
 * asks the presenter for that page, while load-more asks for the current page. The presenter
 * answers through showLiveResults, which clears the list only for page 1, then appends, advances
 * the counter and decides whether more pages remain. Item clicks are sent by item type to the base
 * fragment's open methods.
 */
package com.eldatro.riskconsult.ui.fragment.search.live

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishRefreshLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.SearchMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.fragment.search.NewSearchAdapter
import com.eldatro.riskconsult.ui.fragment.search.entity.CollegeSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.DataSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.HeadSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.VideoSearchBeen

import kotlinx.android.synthetic.main.fragment_search.*

class SearchLiveFragment :
    SearchMVPFragment<SearchLivePresenterImpl>(),
    SearchLiveContract.View {

    private val mPresenter by lazy { SearchLivePresenterImpl(this) }
    // Page number for the next request: it starts at 1 and goes up by one after each result, so
    // load-more asks for the page after the last one shown.
    private var current = 1
    private lateinit var linearLayoutManager: LinearLayoutManager
    // The adapter holds this same list, so it is changed in place and the adapter is told to
    // redraw instead of being handed a new list.
    private val dataList by lazy { ArrayList<Any>() }
    private val adapter by lazy {
        // Every click callback passes the item to the openItem overload matching its type, which
        // opens that item through the base fragment.
        NewSearchAdapter(requireContext(), dataList, { openItem(it) }, { openItem(it) }, { openItem(it) }, { openItem(it) },
            { openItem(it) },
            { openItem(it) },
            { openItem(it) },
            { openItem(it) })
    }


    override fun markRecordPointShown() {
        ToastUtils.getInstance().show("提交成功，感谢您的反馈，我们将尽快为您处理")
        // If the list is empty after a submission, the empty view is shown and the hint below is
        // hidden.
        if (dataList.isEmpty()) showEmptyView()
        hintTv?.visibility = View.GONE
        super.markRecordPointShown()
    }

    override fun showLiveResults(result: MutableList<LiveSearchBeen>) {
        // Page 1 replaces earlier results and later pages append. For example, page 1 returns 20
        // items and current becomes 2, so the next load-more requests page 2 and adds its items.
        if (current == 1) dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmptyView()
        else showContent()
        // Load-more stays on only when exactly 20 items came back. A shorter page, such as 7
        // items, is treated as the last page.
        getRefreshLayout()?.finishRefreshLoad(true, result.size == 20)
        hintTv.text = "没有搜到想要的内容？点击请提交关键字“${keyWords}”"
        hintTv.visibility = View.VISIBLE
    }

    override fun showEmpty() {
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    //子项点击事件
    private fun openItem(been : LiveSearchBeen){ super.openLive(been) }
    // Kotlin picks the overload at compile time from the item's static type, which the adapter's
    // typed callbacks supply.
    private fun openItem(been : DataSearchBeen){ super.openData(been) }
    private fun openItem(been : VideoSearchBeen){ super.openVideo(been) }
    private fun openItem(been : ExpertSearchBeen){ super.openExpert(been) }
    private fun openItem(been : RiskInformationSearchBeen){ super.openRiskInformation(been) }
    private fun openItem(been : CollegeSearchBeen){ super.openCollege(been) }
    private fun openItem(been : HeadSearchBeen){ super.openHeadResult(been) }
    // Mechanism items are passed to recordMechanismSearch instead of an open method.
    private fun openItem(been : MechanismSearchBeen){ super.recordMechanismSearch(been) }


    override fun initView(view: View) {
        super.initView(view)
        // Pull-to-refresh is turned off, so fresh results come only from new keywords, while
        // paging works through load-more.
        getRefreshLayout()?.setEnableLoadMore(true)
        getRefreshLayout()?.setEnableRefresh(false)
        linearLayoutManager = LinearLayoutManager(requireContext())
        contentRcv.layoutManager = linearLayoutManager
        contentRcv.adapter = adapter
    }

    override fun onRefresh(layout: RefreshLayout) {
        super.onRefresh(layout)
        // Resetting to 1 makes showLiveResults clear the old list before adding the new page.
        current = 1
        mPresenter.searchLive(current, keyWords)
    }

    override fun onLoadMore(layout: RefreshLayout) {
        super.onLoadMore(layout)
        mPresenter.searchLive(current, keyWords)
    }

    override fun applyKeyWords(keyWords: String?) {
        super.applyKeyWords(keyWords)
        current = 1
        // A new keyword always starts again from page 1, so its results replace those of the
        // previous keyword.
        mPresenter.searchLive(current, keyWords)
    }

    override fun getLayoutId(): Int = R.layout.fragment_search


    override fun getPresenter(): SearchLivePresenterImpl = mPresenter

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
            //用户选择搜索
            MsgEvent.SEARCH_KEYWORD ->{
                // The event must carry a String under this key, or the cast throws.
                val keyword:String = event.get("keyword") as String
                applyKeyWords(keyword)
            }
            MsgEvent.SEARCH_CONTENT_EMPTY ->{
            }
            //输入框内容回调  为空显示热词视图 有值查询
            MsgEvent.SEARCH_INPUT_LIVE ->{
                val msg:String = event.get("contenInput") as String
                LogUtils.e("contenInput->$msg","SearchLiveFragment")
                // For empty input no search is sent, so dataList keeps its earlier results while
                // the results view is hidden.
                if (TextUtils.isEmpty(msg)) {
                    cdlOne.visibility = View.VISIBLE
                    llContent.visibility = View.GONE
                } else applyKeyWords(msg)
            }
        }
    }

    companion object
}
