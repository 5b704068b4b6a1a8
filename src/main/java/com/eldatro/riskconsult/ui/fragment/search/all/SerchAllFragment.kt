/*
 * Shows the combined "all" search results for the keyword that arrives through message events. A
 * keyword event goes to applyKeyWords, which hands it to the presenter, and the presenter answers
 * through showAllResults. showAllResults refills the shared dataList in place, rebuilds the sticky
 * header decoration and switches between the empty, initial and list views. Item clicks in the
 * adapter are routed back to the base fragment's open methods.
 */
package com.eldatro.riskconsult.ui.fragment.search.all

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

class SerchAllFragment : SearchMVPFragment<SerchAllPresenterImpl>(), SerchAllContract.View {

    // Set in initView, so initView must run before showAllResults scrolls the list.
    lateinit var linearLayoutManager: LinearLayoutManager
    // Holds the decoration currently attached, so the next result can remove it before adding a
    // fresh one.
    var stickyDecoration: StickyItemDecoration? = null

    companion object {fun newInstance() : SerchAllFragment = SerchAllFragment()}

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
            // keyword chosen elsewhere
            MsgEvent.SEARCH_KEYWORD->{
                // The cast throws if the event carries no String under this key.
                val keyword = event.get("keyword") as String
                LogUtils.e("keyword->$keyword","SerchAllFragment")
                applyKeyWords(keyword)
            }
            // text typed into the search input
            MsgEvent.SEARCH_INPUT_ALL->{
                val keyword = event.get("contenInput") as String
                LogUtils.e("contenInput->$keyword","SerchAllFragment")
                // Empty input starts no search; it only brings back the initial view and hides the
                // result list.
                if(TextUtils.isEmpty(keyword)){
                    cdlOne.visibility = View.VISIBLE
                    llContent.visibility = View.GONE
                }else{
                    applyKeyWords(keyword)
                }
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        linearLayoutManager = LinearLayoutManager(mContext)
        contentRcv.layoutManager = linearLayoutManager
        // Reading adapter here builds it for the first time, bound to dataList.
        contentRcv.adapter = adapter
    }

    @SuppressLint("SetTextI18n")
    override fun showAllResults(list: List<@JvmSuppressWildcards Any>) {
        // The adapter holds this same list object, so it is cleared and refilled in place rather
        // than replaced.
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // Each remove-then-add pair leaves a single StickyItemDecoration attached.
        stickyDecoration?.let { contentRcv.removeItemDecoration(it) }
        stickyDecoration = StickyItemDecoration(SearchStickyView())
        contentRcv.addItemDecoration(stickyDecoration!!)

        stickyDecoration?.let { contentRcv.removeItemDecoration(it) }
        stickyDecoration = StickyItemDecoration(SearchStickyView())
        contentRcv.addItemDecoration(stickyDecoration!!)

        // An empty result shows no list and falls back to the empty view.
        if(dataList.isEmpty()){
            showEmpty()
        }else{
            showContent()
            cdlOne.visibility = View.GONE
            llContent.visibility = View.VISIBLE
            // Each new result set starts at the top of the list.
            linearLayoutManager.scrollToPositionWithOffset(0,0)
        }
        // The hint shows after every result, empty or not, and embeds the base class's keyWords.
        hintTv.text = "没有搜到想要的内容？点击请提交关键字“$keyWords”"
        hintTv.visibility = View.VISIBLE
    }

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: SerchAllPresenterImpl by lazy { SerchAllPresenterImpl(this) }

    // The base call runs first, then the presenter searches with the same value, which may be
    // null.
    override fun applyKeyWords(keyWords: String?) {
        super.applyKeyWords(keyWords)
        LogUtils.e("onSearch","SerchAllFragment")
        presenter.search(keyWords)
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_search

    override fun initListener() {

    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    // After a submission this shows a toast, falls back to the empty view if there are no results,
    // hides the hint and then defers to the base class.
    override fun markRecordPointShown() {
        ToastUtils.getInstance().show("提交成功，感谢您的反馈，我们将尽快为您处理")
        if(dataList.isEmpty()){
            showEmpty()
        }
        hintTv?.visibility = View.GONE
        super.markRecordPointShown()
    }

    private val dataList: MutableList<Any> by lazy { mutableListOf<Any>() }
    // Every click callback forwards its argument to the matching base class method.
    private val adapter: NewSearchAdapter by lazy {
        NewSearchAdapter(
            mContext, dataList,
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
}
