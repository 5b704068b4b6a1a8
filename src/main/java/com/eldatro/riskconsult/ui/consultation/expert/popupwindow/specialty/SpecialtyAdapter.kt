/*
 * Lists each MajorBeen as one TextView row and makes the list single-choice: a tap asks
 * SelectHelper to set every flag to false, marks the tapped item, reports it through onItemClick
 * and redraws.
 */
package com.eldatro.riskconsult.ui.consultation.expert.popupwindow.specialty

import android.content.Context
import android.widget.TextView

import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MajorBeen

class SpecialtyAdapter(
    context:Context,
    dataList:MutableList<MajorBeen>,
    val onItemClick:(MajorBeen) -> Unit) : CommonAdapter<MajorBeen>(context,dataList){

    /**
     * Returns the layout id as the view type, the same for every position, so all rows share one
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.consultation_item_window_specialty
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        val tvContent = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvContent)
        // The chosen item shows through the view's selected state; the text itself stays the same.
        tvContent.isSelected = item.isSelect
        tvContent.text = item.adeptName
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(dataList,false)
            item.isSelect = true
            onItemClick(item)
            // A full refresh is needed because the row that held the old selection, at an unknown
            // position, must also be redrawn.
            notifyDataSetChanged()
        }
    }

}
