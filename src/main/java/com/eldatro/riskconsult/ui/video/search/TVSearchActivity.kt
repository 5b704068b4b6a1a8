/*
 * Runs a video search screen that shows saved search tags until a keyword is typed, and then pages
 * through the matching videos. A new non-empty keyword resets paging to page 1, hides the history
 * panel, shows the results panel and asks the presenter for results. Typing the keyword or tapping
 * a tag both start this search. Refresh and load-more repeat the query with the same keyword. The
 * presenter replies through showSearchHistory and showSearchResults. Before each searchContent
 * call, requestPage must be set so the reply is handled as the right page.
 */
package com.eldatro.riskconsult.ui.video.search

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.SelectHelper
import com.dratetix.lib_sqlite.history.tvhistory.TVHistoryDBManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.SearchHistoryLableAdapter
import com.eldatro.riskconsult.adapter.TVContentAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.SearchHistoryLableBeen
import com.eldatro.riskconsult.entity.commont.TVContentBeen
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import com.eldatro.riskconsult.ui.video.tvmultiple.TVShareDialog
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_tv_search.*

class TVSearchActivity : BaseMVPActivity<TVSearchPresenterImpl>(), TVSearchContract.View {

    //搜索历史标签数据
    private val lableDataList: MutableList<SearchHistoryLableBeen> by lazy { mutableListOf<SearchHistoryLableBeen>() }
    // Holds the same list instance as lableDataList, so showSearchHistory refills that list in
    // place instead of replacing it.
    private val historyAdapter: SearchHistoryLableAdapter by lazy {
        SearchHistoryLableAdapter(this, lableDataList)
    }
    private var keyWords: String? = null
    // Next page to ask for: it is 1 on a new search or refresh and requestPage + 1 after each
    // non-empty or later-page reply.
    private var current = 1
    //最近一次请求的页码
    private var requestPage = 1
    //数据源
    private val contentDataList: MutableList<TVContentBeen> by lazy { mutableListOf<TVContentBeen>() }

    // The JVM name keeps this property's getter apart from the getPresenter override below.
    @get:JvmName("lazyPresenter") private val presenter by lazy { TVSearchPresenterImpl(this) }

    private val adapter: TVContentAdapter by lazy {
        // On a result tap, a non-empty keyword is saved as history, then the details screen opens
        // with the cover URL and id, animating the tapped view as the shared element ivCover; the
        // second callback opens the share dialog.
        TVContentAdapter(this, contentDataList, { been: TVContentBeen, view: View ->
            if (!TextUtils.isEmpty(keyWords))
                presenter.addSearchHistory(keyWords!!)
            val intent = Intent(this, TVDetailsActivity::class.java)
            intent.putExtra("url", been.coverUrl)
            intent.putExtra("id",been.id)
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, view, "ivCover").toBundle())
        }, { showShareDialog() })
    }
    private val shareDialog by lazy { TVShareDialog() }

    override fun showSearchHistory(datas: List<SearchHistoryLableBeen>) {
        lableDataList.clear()
        lableDataList.addAll(datas)
        historyAdapter.notifyDataChanged()
    }

    override fun onRetry() {

    }

    override fun getLayoutId(): Int = R.layout.activity_tv_search

    override fun getPresenter() = presenter

    override fun getBackClickListener(): View.OnClickListener? =
        View.OnClickListener {
            onBackPressed()
        }

    override fun initView(state: Bundle?) {
        super.initView(state)

        val flHistory = findViewById<TagFlowLayout>(R.id.flHistory)
        flHistory.adapter = historyAdapter
        // Marks only the tapped tag as selected; setting the field's text fires the TextWatcher
        // below, which starts a new search with that text.
        flHistory.setOnTagClickListener { _, position, _ ->
            SelectHelper.setAllSelected(lableDataList, false)
            lableDataList[position].isSelect = true
            historyAdapter.notifyDataChanged()
            edtSearch.setText(lableDataList[position].content)
            edtSearch.setSelection(edtSearch.text.length)
            presenter.saveHistory(lableDataList[position].content)
            keyWords = lableDataList[position].content
            true
        }
        ivClearHistory.setOnClickListener {
            //删除本地历史记录
            TVHistoryDBManager.getInstance(applicationContext).clearContent()
            // Reloads the tags so the panel reflects the emptied history.
            presenter.requestHistory()
        }
        ivDelete.setOnClickListener {
            edtSearch.setText(null)
        }
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //输入框内容变化
                if (TextUtils.isEmpty(s)) {
                    return
                }
                keyWords = s.toString()
                resetSearch()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mRecyclerView.adapter = adapter
        presenter.requestHistory()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        requestPage = current
        presenter.searchContent(null, null, keyWords, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Asks for the page the last reply left in current; for example, after a first page of 20
        // items current is 2, so requestPage becomes 2.
        requestPage = current
        presenter.searchContent(null, null, keyWords, current)
    }

    //重置查询
    private fun resetSearch() {
        current = 1
        includeContent.visibility = View.VISIBLE
        includeHistory.visibility = View.GONE
        requestPage = current
        presenter.searchContent(null, null, keyWords, current)
    }

    override fun showSearchResults(datas: List<TVContentBeen>) {
        // Only a first-page reply clears the list; an empty first page shows the empty state and
        // stops further loading without advancing current.
        if (requestPage == 1) {
            contentDataList.clear()
            //如果搜索结果为空
            if (datas.isEmpty()) {
                showEmpty()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        current = requestPage + 1
        contentDataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // More pages are allowed only when a full page came back: 20 matches the page size the
        // model requests, so a reply of 7 items ends paging.
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
        showContent()
    }

    private fun showShareDialog() {
        shareDialog.showDialog(supportFragmentManager, shareDialog::class.java.simpleName)
    }
}
