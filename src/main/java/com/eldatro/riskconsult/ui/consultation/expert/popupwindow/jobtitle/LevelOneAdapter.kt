/*
 * Binds each first-level job title to a row as a single choice. A tap clears every flag through
 * SelectHelper, flags the tapped item, calls onItemClick and redraws all rows so the highlight
 * follows the flags.
 */
package com.eldatro.riskconsult.ui.consultation.expert.popupwindow.jobtitle

import android.content.Context
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.dratetix.lib_common.utils.SelectHelper

class LevelOneAdapter(
    context: Context,
    list: List<DoctorTitleBeen>,
    private val onItemClick: (item: DoctorTitleBeen) -> Unit
) : CommonAdapter<DoctorTitleBeen>(context, list) {
    /**
     * The row layout id also serves as the view type, so every row uses that layout.
     */
    override fun getItemViewType(position: Int): Int =
        R.layout.consultation_item_window_job_title_one

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvContent).apply {
            isSelected = item.isSelect
            text = item.name
        }
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(dataList, false)
            // The flag is set before the callback, so the popup already sees the item marked as
            // selected.
            item.isSelect = true
            onItemClick(item)
            notifyDataSetChanged()
        }
    }
}
