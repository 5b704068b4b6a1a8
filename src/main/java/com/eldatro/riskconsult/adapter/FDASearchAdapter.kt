/*
 * Lists FDA grade options as single-choice rows, each row's selected state coming from isSelect.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

/**
 * 详细药品查询FDA分级
 */
class FDASearchAdapter(
    mContext: Context,
    dataList: MutableList<MultipleTypeBeen>,
    private val onItemClick: (item: MultipleTypeBeen) -> Unit,
) : CommonAdapter<MultipleTypeBeen>(mContext, dataList) {

    override fun getItemViewType(position: Int): Int = R.layout.item_fda_search

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, item.name)
        // Selection is shown on the whole row, while clicks are caught only on the title text.
        holder.itemView.isSelected = item.isSelect
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTitle).setOnClickListener {
            // SelectHelper clears every entry before this one is marked. The whole list is then
            // redrawn so the old highlight disappears, and only after that does the callback run.
            SelectHelper.setAllSelected(dataList, false)
            item.isSelect = true
            notifyDataSetChanged()
            onItemClick(item)
        }
    }
}
