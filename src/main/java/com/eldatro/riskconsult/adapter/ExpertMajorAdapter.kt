/*
 * Shows specialty entries as single-choice rows in the item_expert_major layout, labelled by
 * adeptName. A tap flags the tapped entry, reports only its adeptName string to onItemClick, and
 * redraws the list.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MajorBeen

class ExpertMajorAdapter(mContext: Context, dataList: List<MajorBeen>, private val onItemClick:(String)->Unit)
    : CommonAdapter<MajorBeen>(mContext, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent).apply {
            isSelected = been.isSelect
            text = been.adeptName
        }
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(getDataList(), false)
            been.isSelect = true
            // Only the name reaches the caller, so two entries with the same adeptName look
            // identical to it.
            onItemClick(been.adeptName)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_expert_major
}
