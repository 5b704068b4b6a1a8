/*
 * Owns the history list on the search screen. It binds the activity's history RecyclerView to a
 * HistoryAdapter and lays entries out in wrapping flexbox rows. setData replaces the contents, and
 * the delete icon clears storage through the activity before emptying the list.
 */
package com.eldatro.riskconsult.ui.college.search

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.eldatro.riskconsult.ui.college.entity.SearchHistoryBeen
import kotlinx.android.synthetic.main.college_activity_search.*

class HistoryController(val mActivity:SearchActivity){
    // The adapter holds this same list object, so every change must be followed by
    // notifyDataSetChanged.
    val historyList = mutableListOf<SearchHistoryBeen>()
    val adapter:HistoryAdapter

    init {
        // Tapping an entry feeds its text back into the activity's keyword handling.
        adapter = HistoryAdapter(mActivity,historyList){
            mActivity.onKeywordSelected(it.content)
        }
        /*设置历史记录布局*/
        mActivity.rcvHistory.apply {
            // Entries flow left to right and wrap onto new lines, packed toward the start.
            layoutManager = FlexboxLayoutManager(mActivity).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            // The qualifier is needed because a plain adapter inside apply would refer to the
            // RecyclerView's own property.
            adapter = this@HistoryController.adapter
        }
        /*清空所有历史数据的icon*/
        mActivity.ivDeleteHistory.setOnClickListener {
            mActivity.clearHistory()
            historyList.clear()
            adapter.notifyDataSetChanged()
        }
    }

    fun setData(data:List<SearchHistoryBeen>){
        // The list is refilled in place rather than replaced, because the adapter keeps the
        // reference.
        historyList.clear()
        historyList.addAll(data)
        adapter.notifyDataSetChanged()
    }
}
