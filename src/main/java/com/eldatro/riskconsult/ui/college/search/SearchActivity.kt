/*
 * Search screen. Setup builds the HistoryController, wires the back button and the keyboard search
 * action, and then asks for the stored history, which the presenter returns through
 * showSearchHistory. Choosing a keyword, typed or tapped, saves it and opens the results screen,
 * and a completed save triggers another history load.
 */
package com.eldatro.riskconsult.ui.college.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.MultipleSearchTwoActivity
import com.eldatro.riskconsult.ui.college.entity.SearchHistoryBeen
import kotlinx.android.synthetic.main.college_activity_search.*

class SearchActivity:BaseMVPActivity<SearchPresenterImpl>(),SearchContract.View{
    companion object{
        fun start(context:Context){
            Intent(context.applicationContext,SearchActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

    // JvmName renames the generated getter, which would otherwise clash with the getPresenter
    // override.
    @get:JvmName("lazyPresenter") private val presenter by lazy { SearchPresenterImpl(this) }
    override fun getPresenter(): SearchPresenterImpl = presenter
    override fun getLayoutId(): Int = R.layout.college_activity_search

    override fun onRetry() {}
    // A keyword was stored: the history is read again so it shows first.
    override fun showHistorySaved(saved: Boolean) {
        presenter.loadHistory()
    }

    // This stays null until initView runs, so showSearchHistory skips the update if results arrive
    // earlier.
    private var historyController:HistoryController?=null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        /*历史记录*/
        historyController = HistoryController(this)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        edtSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onKeywordSelected(v.text.toString())
                true
            } else false
        }
        // This runs after the controller exists because the loaded list is delivered to it.
        presenter.loadHistory()
    }

    override fun showSearchHistory(result:List<SearchHistoryBeen>) {
        historyController?.setData(result)
    }

    // Searches colleges for the keyword (the app's multi search, college tab 22) and stores it in
    // the history.
    fun onKeywordSelected(keyword: String?){
        val word = keyword?.trim()
        // Input that is null or only whitespace stops here. For example, "  " trims to "" and
        // nothing is saved or opened.
        if (word.isNullOrEmpty()) return
        presenter.saveHistory(word)
        MultipleSearchTwoActivity.start(this, word, 22, 9999)
    }

    fun clearHistory(){
        presenter.clearHistory()
    }
}
