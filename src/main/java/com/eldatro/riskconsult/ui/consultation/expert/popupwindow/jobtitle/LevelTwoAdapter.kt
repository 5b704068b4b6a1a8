/*
 * Binds each second-level job title to a row as a single choice. A tap unflags all items in
 * dataList, flags the tapped one, passes it to onItemClick and redraws all rows, so the row's
 * selected state follows isSelect.
 */
package com.eldatro.riskconsult.ui.consultation.expert.popupwindow.jobtitle

import android.content.Context
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.StrSelect
import com.dratetix.lib_common.utils.SelectHelper

class LevelTwoAdapter(
    context: Context,
    list: List<StrSelect>,
    private val onItemClick: (item: StrSelect) -> Unit
) : CommonAdapter<StrSelect>(context, list) {
    /**
     * The row layout id also serves as the view type, so every row uses that layout.
     */
    override fun getItemViewType(position: Int): Int =
        R.layout.consultation_item_window_job_title_two

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvContent).apply {
            isSelected = item.isSelect
            text = item.name
        }
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(dataList, false)
            // The flag is set before the callback, so the popup can record this item as
            // lastLevelTwo and unflag it later.
            item.isSelect = true
            onItemClick(item)
            notifyDataSetChanged()
        }
    }
}
