/*
 * Shows StrSelect entries as single-choice rows in the item_expert_major layout. A tap flags the
 * tapped entry, passes it to onItemClick, and rebinds every row so the text views' selected states
 * match the flags.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.StrSelect

class ExpertLevelTwoAdapter(context: Context, dataList: List<StrSelect>, private val onItemClick:(StrSelect)->Unit)
    : CommonAdapter<StrSelect>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent).apply {
            isSelected = been.isSelect
            text = been.name
        }
        holder.itemView.setOnClickListener {
            // This entry's flag is set only after SelectHelper.setAllSelected has run over the
            // whole list, including this entry.
            SelectHelper.setAllSelected(getDataList(), false)
            been.isSelect = true
            onItemClick(been)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_expert_major
}
