/*
 * Shows doctor title entries as single-choice rows. The selected state of each row's text follows
 * the entry's isSelect flag, and a tap moves the flag to the tapped entry and reports that entry.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen

class ExpertLevelOneAdapter(context: Context, dataList: List<DoctorTitleBeen>, private val onItemClick:(DoctorTitleBeen)->Unit)
    : CommonAdapter<DoctorTitleBeen>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent).apply {
            isSelected = been.isSelect
            text = been.name
        }
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(getDataList(), false)
            been.isSelect = true
            // The callback runs after the flag is set and before the redraw, so it receives the
            // entry already marked as selected.
            onItemClick(been)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_expert_major
}
