/*
 * Shows search results in a list. A keyword comes in through applyKeyWords, either directly or
 * from a MsgEvent, and the presenter runs the search. The presenter then calls showDataResults,
 * which refills the shared dataList, rebuilds the sticky header decoration and switches between
 * the empty and content views. Adapter clicks are passed to the base class open/record methods.
 * initView must run before any results arrive, because it sets the layout manager and the adapter.
 */
package com.eldatro.riskconsult.ui.fragment.search.data

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dratetix.lib_common.sticky.StickyItemDecoration
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.SearchMVPFragment
import com.eldatro.riskconsult.decoration.sticky.SearchStickyView
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.fragment.search.NewSearchAdapter

import kotlinx.android.synthetic.main.fragment_search.*

@Suppress("SameParameterValue")
class SerchDataFragment : SearchMVPFragment<SerchDataPresenterImpl>(), SerchDataContract.View {

    companion object {
        fun newInstance() = SerchDataFragment()
    }

    // Assigned only in initView; if showDataResults scrolls before that, reading it throws
    // UninitializedPropertyAccessException.
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var stickyDecoration: StickyItemDecoration? = null

    override fun getPresenter() = mPresenter
    private val mPresenter: SerchDataPresenterImpl by lazy { SerchDataPresenterImpl(this) }
    // The adapter holds this same list instance, so showDataResults changes it in place and the
    // adapter sees the change only after notifyDataSetChanged.
    private val dataList by lazy { mutableListOf<Any>() }
    val adapter by lazy {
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

    override fun getLayoutId(): Int = R.layout.fragment_search

    override fun initView(view: View) {
        super.initView(view)

        // Results come in one batch from the presenter, so pull-to-refresh and load-more are
        // turned off.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(false)

        linearLayoutManager = LinearLayoutManager(mContext)
        contentRcv.layoutManager = linearLayoutManager
        contentRcv.adapter = adapter
    }

    override fun applyKeyWords(s: String?) {
        super.applyKeyWords(s)
        mPresenter.search(s)
    }

    @SuppressLint("SetTextI18n")
    override fun showDataResults(datas: List<Any>) {
        dataList.clear()
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // The old decoration is removed before a new one is added, so each search leaves exactly
        // one sticky decoration instead of stacking them.
        stickyDecoration?.let { contentRcv.removeItemDecoration(it) }
        stickyDecoration = StickyItemDecoration(SearchStickyView())
        contentRcv.addItemDecoration(stickyDecoration!!)
        if (dataList.isEmpty()) showEmpty()
        else {
            showContent()
            cdlOne.visibility = View.GONE
            llContent.visibility = View.VISIBLE
            // Jumps back to the first item so a new result set is not shown from the previous
            // scroll position.
            linearLayoutManager.scrollToPositionWithOffset(0, 0)
        }

        // The feedback hint shows for both empty and non-empty results, using the keyWords held by
        // the base class.
        hintTv.text = "没有搜到想要的内容？点击请提交关键字“$keyWords”"
        hintTv.visibility = View.VISIBLE
    }

    override fun markRecordPointShown() {
        ToastUtils.getInstance().show("提交成功，感谢您的反馈，我们将尽快为您处理")
        // Once the keyword feedback is submitted, the hint is hidden and the empty state is shown
        // again if there were no results.
        if (dataList.isEmpty()) showEmpty()
        hintTv?.visibility = View.GONE
        super.markRecordPointShown()
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onEmptyRetry() {

    }


    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            // keyword handed over from outside
            MsgEvent.SEARCH_KEYWORD -> {
                // If the value is missing or not a String, this cast throws.
                val keyword = msgEvent.get("keyword") as String
                applyKeyWords(keyword)
            }
            // search input changed
            MsgEvent.SEARCH_INPUT_DATA -> {
                val contenInput = msgEvent.get("contenInput") as String
                LogUtils.e("contenInput->$contenInput", "SerchDataFragment")
                // Empty input hides the result list and shows cdlOne without searching; any
                // non-empty text starts a new search on each change.
                if (TextUtils.isEmpty(contenInput)) {
                    cdlOne.visibility = View.VISIBLE
                    llContent.visibility = View.GONE
                } else applyKeyWords(contenInput)
            }
            else -> {
            }
        }

    }
}
