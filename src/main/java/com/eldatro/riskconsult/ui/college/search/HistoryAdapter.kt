/*
 * Adapter for search history entries that shows one placeholder row when the list is empty.
 * Clicking an entry makes it the only selected one, redraws the list and hands the entry to the
 * callback.
 */
package com.eldatro.riskconsult.ui.college.search

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.SearchHistoryBeen

class HistoryAdapter(
    context:Context,
    dataList:MutableList<SearchHistoryBeen>,
    val onItemClick:(SearchHistoryBeen)->Unit
):CommonAdapter<SearchHistoryBeen>(context,dataList){
    override fun bindData(holder: ViewHolder, position: Int) {
        // The layout id doubles as the view type, so this picks how a row is bound based on the
        // layout getItemViewType chose.
        when(getItemViewType(position)){
            R.layout.college_search_history_item ->{
                // This branch runs only when dataList is non-empty, so position is within the dataList.
                val been = dataList[position]
                val mTextView = holder.findView<TextView>(R.id.mTextView).apply {
                    text = been.content
                    isSelected = been.isSelect
                }
                // The order matters: SelectHelper first sets all entries unselected, then this one
                // is marked and the list is redrawn before the callback runs. For example, with A,
                // B and B selected, clicking A leaves only A selected.
                holder.itemView.setOnClickListener {
                    SelectHelper.setAllSelected(dataList,false)
                    been.isSelect = true
                    notifyDataSetChanged()
                    onItemClick(been)
                }
            }
            R.layout.college_search_history_item_empty ->{}
        }
    }

    /*当没有数据时,显示空UI*/
    override fun getItemViewType(position: Int): Int
            = if (dataList.isEmpty())
        R.layout.college_search_history_item_empty
    else R.layout.college_search_history_item

    /**
     * With an empty list the count is 1, so the single placeholder row from getItemViewType is
     * shown. Otherwise the base count is used.
     */
    override fun getItemCount(): Int
            = if (dataList.isEmpty()) 1 else super.getItemCount()
}
