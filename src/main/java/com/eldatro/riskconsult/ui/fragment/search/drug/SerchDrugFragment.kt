/*
 * Shows paged drug search results in a list. A search starts from a message event or a load-more
 * gesture. applyKeyWords stores the keyword and asks the presenter for the page held in current.
 * The presenter answers through showDrugResults, which fills dataList, advances current and
 * switches between the cdlOne placeholder and the llContent result area. The adapter reads the
 * same dataList, so each change to it is followed by notifyDataSetChanged.
 */
package com.eldatro.riskconsult.ui.fragment.search.drug

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.base.fragment.SearchMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen
import com.eldatro.riskconsult.ui.fragment.search.NewSearchAdapter
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen

//搜索结果界面
class SerchDrugFragment : SearchMVPFragment<SerchDrugPresenterImpl>(), SerchDrugContract.View {
    /**
     * Created on first use with this view; getPresenter hands back this same instance.
     */
    private val mPresenter by lazy { SerchDrugPresenterImpl(this) }


    private var keyword: String? = null
    /**
     * Page number of the next request. It starts at 1, goes up after each page that is shown, and
     * is reset to 1 only when new input text arrives.
     */
    private var current: Int = 1
    private lateinit var linearLayoutManager: LinearLayoutManager



    companion object {
        fun newInstance(): SerchDrugFragment = SerchDrugFragment()
    }


    /**
     * Confirms the submission with a toast and hides the hint before delegating to the base class.
     */
    override fun markRecordPointShown() {

        ToastUtils.getInstance()
            .show("提交成功，感谢您的反馈，我们将尽快为您处理")
        if (dataList.isEmpty()){
            showEmpty()
        }
        view?.findViewById<TextView>(R.id.hintTv)?.visibility = View.GONE
        super.markRecordPointShown()
    }

    /**
     * Example: on page 1, 20 items clear the old list, add 20, set current to 2, keep load-more
     * open and scroll to the top. An empty page 1 returns early with current still 1 and load-more
     * closed.
     */
    override fun showDrugResults(datas: MutableList<RiskInformationSearchBeen>) {
        if (current == 1) {
            dataList.clear()
            adapter.notifyDataSetChanged()
            if (datas.isEmpty()) { //搜索无结果时进入该分支
                showEmpty()
                getRefreshLayout()?.let {
                    it.finishLoad(true, false)
                }
                return
            }
        }
        // This also runs for an empty later page, so current advances even when nothing is added.
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        getRefreshLayout()?.let {
            // The second argument is true only when a full page of 20 items arrived, so a shorter
            // page closes load-more.
            it.finishLoad(true, datas.size == 20)
        }

        if (dataList.isEmpty()) { //搜索无结果时进入该分支
            showEmpty()
        } else {
            showContent()
            requireView().findViewById<CoordinatorLayout>(R.id.cdlOne).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.llContent).visibility=View.VISIBLE
        }
        // current equals 2 only right after the first page has been added.
        if (current==2){
            //第一页加载完成后滚动到顶部
            linearLayoutManager.scrollToPositionWithOffset(0, 0)
        }
        // Uses keyWords, not this class's keyword field.
        requireView().findViewById<TextView>(R.id.hintTv).text = buildString {
            append("没有搜到想要的内容？点击请提交关键字“")
            append(keyWords)
            append("”")
        }
        requireView().findViewById<TextView>(R.id.hintTv).visibility = View.VISIBLE

    }


    override fun getLayoutId(): Int = R.layout.fragment_search

    override fun initView(view: View) {
        super.initView(view)

        // Refresh is turned off, so new pages come only through load-more.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(true)
        linearLayoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.contentRcv).layoutManager =linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.contentRcv).adapter = adapter
    }

    /**
     * Left empty, so every showEmpty call in this class changes nothing on screen.
     */
    override fun showEmpty() {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Repeats the stored keyword with the already advanced current, which requests the next
        // page.
        applyKeyWords(keyword)
    }
    /**
     * 根据关键字搜索内容
     */
    override fun applyKeyWords(keyword: String?) {
        super.applyKeyWords(keyword)
        this.keyword = keyword
        mPresenter.search(this.keyword, current)
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            //输入框中的内容
            MsgEvent.SEARCH_INPUT_DRUG -> {
                val contenInput = msgEvent.get("contenInput") as String
                LogUtils.e("contenInput->$contenInput", "SerchDrugFragment")
                // Empty input shows the placeholder and hides the results without starting a
                // search.
                if (TextUtils.isEmpty(contenInput)) {
                    requireView().findViewById<CoordinatorLayout>(R.id.cdlOne).visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llContent).visibility=View.GONE
                } else {
                    // The reset makes the first page replace the old results instead of being
                    // appended.
                    current = 1
                    applyKeyWords(contenInput)
                }
            }
            //传递的关键字
            MsgEvent.SEARCH_KEYWORD -> {
                val keyword = msgEvent.get("keyword") as String
                applyKeyWords(keyword)
            }
            else -> {
                if (msgEvent.event == MsgEvent.SEARCH_CONTENT_EMPTY) {
                    LogUtils.e("无关键字", "SerchDrugFragment")
                }
            }
        }
    }

    /**
     * Built over the same dataList instance, and each lambda sends an item tap to the matching
     * open or record method.
     */
    val adapter: NewSearchAdapter by lazy {
        NewSearchAdapter(
            mContext,
            dataList,
            { openHeadResult(it) },
            { openRiskInformation(it) },
            { openExpert(it) },
            { recordMechanismSearch(it) },
            { openData(it) },
            { openVideo(it) },
            { openLive(it) },
            { openCollege(it) })
    }

    /**
     * Lazy and shared, so the adapter and showDrugResults always work on one list.
     */
    private val dataList by lazy { mutableListOf<Any>() }
    override fun getPresenter(): SerchDrugPresenterImpl
        = mPresenter
}
