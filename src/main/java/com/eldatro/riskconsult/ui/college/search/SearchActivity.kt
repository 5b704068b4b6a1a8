package com.eldatro.riskconsult.ui.college.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.college.entity.SearchHistoryBeen
import kotlinx.android.synthetic.main.college_activity_search.*

class SearchActivity:BaseMVPActivity<SearchPresenterImpl>(),SearchContract.View{
    companion object{
        fun start(context:Context){
            // The intent is built on the application context; the start goes through the caller's
            // context.
            Intent(context.applicationContext,SearchActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

    private val presenter by lazy { SearchPresenterImpl(this) }
    override fun getPresenter(): SearchPresenterImpl = presenter
    override fun getLayoutId(): Int = R.layout.college_activity_search

    override fun onRetry() {}
    override fun setEmptyState(state: Boolean) {}

    private var historyController:HistoryController?=null

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        /*历史记录*/
        historyController = HistoryController(this)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        presenter.loadHistory()
    }

    override fun showSearchHistory(result:List<SearchHistoryBeen>) {
        // Results that arrive with no controller are dropped.
        historyController?.setData(result)
    }

    fun onKeywordSelected(keyword: String?){

    }

    // Only the stored history is cleared here; HistoryController empties the list on screen.
    fun clearHistory(){
        presenter.clearHistory()
    }
}
