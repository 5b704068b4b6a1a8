/*
 * Lists provinces for the hospital picker and highlights the row whose isSelect flag is set. On a
 * tap it resets all rows with SelectHelper, marks the tapped one and passes it to onItemClick.
 */
package com.eldatro.riskconsult.ui.consultation.expert.popupwindow.hospital

import android.content.Context
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ProvinceBeen

class ProvinceAdapter(
    context: Context,
    dataList: List<ProvinceBeen>,
    private val onItemClick:(ProvinceBeen)->Unit) : CommonAdapter<ProvinceBeen>(context, dataList) {
    /**
     * Every row returns the same layout id as its view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.consultation_item_window_province
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val province = (getDataList())[position]
        holder.itemView.isSelected = province.isSelect
        holder.setText(R.id.provinceTv, province.provinceName)
        holder.itemView.setOnClickListener {
            // Tapping the province that is already selected does nothing, so the popup keeps its
            // city and hospital picks.
            if(province.isSelect) {
                return@setOnClickListener
            }
            SelectHelper.setAllSelected(getDataList(), false)
                province.isSelect = true
                // A full refresh redraws every row with its new flag, including the row that was
                // highlighted before.
                notifyDataSetChanged()
                onItemClick(province)
        }
    }

}
