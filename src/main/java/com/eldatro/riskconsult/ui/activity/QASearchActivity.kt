/*
 * Searches Q&A content by keyword, showing saved search history as tappable tags until a search
 * starts and then swapping to a paged result list. Typing non-empty text, or tapping a tag that
 * fills the search box, starts a page-1 search through the presenter. The presenter answers
 * through showSearchHistory and showSearchResults. requestPage remembers which page was asked for,
 * so a response knows whether to replace or append, and current advances only when results arrive.
 * Opening a result records the keyword in history and launches CommentActivity for that item.
 */
package com.eldatro.riskconsult.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.SelectHelper
import com.dratetix.lib_sqlite.history.qahistory.QAHistoryDBManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.QAContentAdapter
import com.eldatro.riskconsult.adapter.SearchHistoryLableAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.entity.commont.SearchHistoryLableBeen
import com.eldatro.riskconsult.mvp.contract.QASearchContract
import com.eldatro.riskconsult.mvp.presenter.QASearchPresenterImpl
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.zhy.view.flowlayout.TagFlowLayout

class QASearchActivity : BaseMVPActivity<QASearchPresenterImpl>()
    ,QASearchContract.View {
    override fun initData() {}

    override fun getLayoutId(): Int = R.layout.activity_qa_search
    override fun getPresenter() = mPresenter
    private val mPresenter: QASearchPresenterImpl by lazy { QASearchPresenterImpl(this) }
    private val lableDataList by lazy { mutableListOf<SearchHistoryLableBeen>() }
    private val historyLableAdapter by lazy {
        SearchHistoryLableAdapter(
            this, lableDataList
        )
    }
    /**
     * Read once from the launching intent, defaulting to 0, and passed unchanged to every search
     * request.
     */
    private val descCode by lazy { intent.getIntExtra("descCode", 0) }
    private val checkBigPicture by lazy { CheckBigPictureDialog() }
    private var keyword:String? = null
    /**
     * Holds the next page to request; it starts at 1 and is reset to 1 by each new search or
     * refresh.
     */
    var current = 1
    //最近一次请求的页码
    private var requestPage = 1
    private val dataList by lazy { mutableListOf<QAContentBeen>() }
    private val adapter by lazy {
        QAContentAdapter(this, dataList, 9998, { qaContentBeen, position ->
            openComment(qaContentBeen)
        }, { dataList, position ->
            checkBigPicture.show(supportFragmentManager, dataList, position)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //历史记录 标签列表
        findViewById<TagFlowLayout>(R.id.flHistory).adapter = historyLableAdapter
        // Setting the text below also fires afterTextChanged, which stores the keyword and runs
        // the search, so the tag tap needs no explicit search call; returning true consumes the
        // click.
        findViewById<TagFlowLayout>(R.id.flHistory).setOnTagClickListener { view, position, parent ->
            //重置为未选中
            SelectHelper.setAllSelected(lableDataList, false)
            //选中
            lableDataList[position].isSelect = true
            historyLableAdapter.notifyDataChanged()
            //填充搜索框
            findViewById<EditText>(R.id.edtSearch).setText(lableDataList[position].content)
            // Moves the cursor to the end of the filled-in text.
            findViewById<EditText>(R.id.edtSearch).setSelection(findViewById<EditText>(R.id.edtSearch).text.length)
            mPresenter.saveHistory(lableDataList[position].content)
            keyword = lableDataList[position].content
            true
        }
        findViewById<ImageView>(R.id.ivClearHistory).setOnClickListener {
            // History is cleared in the database first, then re-requested so showSearchHistory
            // redraws the now-empty tag list.
            QAHistoryDBManager.getInstance(applicationContext).clearHistory()
            mPresenter.requestHistory()
        }

        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            // The watcher ignores empty text, so clearing the box issues no search and leaves
            // keyword at its previous value.
            findViewById<EditText>(R.id.edtSearch).text = null
        }
        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Every non-empty edit, including each keystroke, restarts the search from page 1.
                if(TextUtils.isEmpty(s)){
                    return
                }
                keyword = s.toString()
                resetAndSearch()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

        //加载历史记录
        mPresenter.requestHistory()
    }

    /**
     * Switches from the history pane to the results pane and records page 1 as the outstanding
     * request.
     */
    private fun resetAndSearch(){
        current = 1
        findViewById<View>(R.id.includeContent).visibility = View.VISIBLE
        findViewById<View>(R.id.includeHistory).visibility = View.GONE
        requestPage = current
        mPresenter.searchQuestions(descCode, null, keyword, current)
    }

    override fun getBackClickListener(): View.OnClickListener? {
        return View.OnClickListener { onBackPressed() }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Pull-to-refresh reloads from page 1 with the current keyword; showSearchResults then
        // replaces the list.
        current = 1
        requestPage = current
        mPresenter.searchQuestions(descCode, null, keyword, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current already points past the last loaded page; after page 1 arrives it is 2, so this
        // asks for page 2.
        requestPage = current
        mPresenter.searchQuestions(descCode, null, keyword, current)
    }

    override fun showSearchHistory(datas: List<SearchHistoryLableBeen>) {
        lableDataList.clear()
        lableDataList.addAll(datas)
        historyLableAdapter.notifyDataChanged()
    }

    override fun showSearchResults(datas: List<QAContentBeen>) {
        // A first-page response replaces the list, and an empty first page shows the empty state
        // and stops without touching the adapter.
        if(requestPage == 1){
            dataList.clear()
            if(datas.isEmpty()){
                showEmpty()
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        // Advances from the page that was requested, e.g. a page-2 response sets current to 3 for
        // the next load-more.
        current = requestPage + 1
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // The second argument is true only when this page held exactly 20 items.
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
    }

    private fun openComment(qaContent: QAContentBeen){
        // The keyword is saved to history only when a result is opened and a non-empty search term
        // exists.
        if (!TextUtils.isEmpty(keyword)) {
            mPresenter.addSearchHistory(keyword!!)
        }
        CommentActivity.start(
            this@QASearchActivity,
            qaContent.id,
            9999,
            "问题详情"
        )
    }
}
