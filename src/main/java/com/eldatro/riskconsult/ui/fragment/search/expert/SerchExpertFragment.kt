/*
 * Shows expert search results as a paged list. Search input arrives through message events, and
 * each search goes to the presenter with the current page number. The results come back through
 * showExpertResults. The page counter is shared state: a new non-empty input resets it to 1, each
 * non-empty result page advances it, and load-more asks for the next page with the stored
 * keywords. A page of exactly 20 items is taken to mean more may follow.
 */
package com.eldatro.riskconsult.ui.fragment.search.expert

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
import com.eldatro.riskconsult.ui.fragment.search.NewSearchAdapter
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen

import kotlinx.android.synthetic.main.fragment_search.*

class SerchExpertFragment : SearchMVPFragment<SerchExpertPresenterImpl>(),
    SerchExpertContract.View {
    companion object {
        fun newInstance() = SerchExpertFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_search

    private lateinit var linearLayoutManager: LinearLayoutManager
    private val mPresenter: SerchExpertPresenterImpl by lazy {SerchExpertPresenterImpl(this)}
    private val dataList by lazy { ArrayList<Any>() }
    // Each click callback passes straight to the matching handler in the base fragment, so the
    // adapter holds no navigation of its own.
    private val adapter by lazy {
        NewSearchAdapter(
            mContext,
            dataList,
            { super.openHeadResult(it) },
            { super.openRiskInformation(it) },
            { super.openExpert(it) },
            { super.recordMechanismSearch(it) },
            { super.openData(it) },
            { super.openVideo(it) },
            { super.openLive(it) },
            { super.openCollege(it) }
        )
    }

    override fun initView(view: View) {
        super.initView(view)
        // Pull-to-refresh stays off: searches come from message events, and scrolling down loads
        // the next page.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(true)
        linearLayoutManager = LinearLayoutManager(mContext)
        contentRcv.layoutManager = linearLayoutManager
        contentRcv.adapter = adapter
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        applyKeyWords(keyWords)
    }

    //当前请求的页码
    private var current = 1
    // Sends whatever page current holds, so a fresh search must reset it to 1 before calling this.
    override fun applyKeyWords(keywords: String?) {
        super.applyKeyWords(keywords)
        getPresenter().searchExperts(keywords, current)
    }

    override fun showExpertResults(datas: List<ExpertSearchBeen>) {
        // Page 1 replaces the list and later pages append to it. An empty first page clears the
        // list, reports no more data and leaves current at 1.
        if (current == 1) {
            dataList.clear()
            if (datas.isEmpty()) {
                adapter.notifyDataSetChanged()
                showEmpty()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // More pages are offered only when this page held exactly 20 items: 20 gives true and 13
        // gives false.
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
        LogUtils.e("size->${dataList.size}", "SerchExpertFragment")
        if (dataList.isEmpty()) showEmpty() else {
            showContent()
            cdlOne.visibility = View.GONE
            llContent.visibility = View.VISIBLE
        }
        // current is 2 only right after page 1 has loaded, so only a fresh search jumps back to
        // the top.
        if (current==2) linearLayoutManager.scrollToPositionWithOffset(0,0)
        hintTv.text = "没有搜到想要的内容？点击请提交关键字“${keyWords}”"
        hintTv.visibility = View.VISIBLE
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun showEmpty() {

    }

    override fun getPresenter(): SerchExpertPresenterImpl =mPresenter

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            MsgEvent.SEARCH_INPUT_EXPERT->{
                val contenInput = msgEvent.get("contenInput")as String
                LogUtils.e("contenInput->$contenInput","SerchExpertFragment")
                // Clearing the input shows cdlOne again in place of the result list.
                if (TextUtils.isEmpty(contenInput)){
                    cdlOne.visibility = View.VISIBLE
                    llContent.visibility=View.GONE
                }else{
                    current = 1
                    applyKeyWords(contenInput)
                }
            }
            MsgEvent.SEARCH_KEYWORD->{
                val keyword = msgEvent.get("keyword")as String
                applyKeyWords(keyword)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Runs after a keyword submission succeeds: it shows a thank-you toast and hides the
    // submission hint.
    override fun markRecordPointShown() {
        ToastUtils.getInstance().show("提交成功，感谢您的反馈，我们将尽快为您处理")
        if (dataList.isEmpty())showEmpty()
        hintTv?.visibility=View.GONE
        super.markRecordPointShown()
    }
}
