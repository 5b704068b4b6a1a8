/*
 * Applies the same tap-to-select pattern to ExperHospitalBeen rows. Each bind copies isSelect and
 * hospitalName into the tvName view. A tap passes the list to SelectHelper with false, marks the
 * tapped hospital, requests a redraw and then calls onItemClick.
 */
package com.eldatro.riskconsult.ui.consultation.expert.popupwindow.hospital

import android.content.Context
import android.widget.TextView

import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen

class HospitalAdapter(
    context: Context,
    dataList: MutableList<ExperHospitalBeen>,
    var onItemClick: (ExperHospitalBeen) -> Unit
) : CommonAdapter<ExperHospitalBeen>(context, dataList) {

    // The view type doubles as the item layout id
    override fun getItemViewType(position: Int): Int = R.layout.consultation_item_window_hospital

    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvName).apply {
            isSelected = bean.isSelect
            text = bean.hospitalName
        }
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(dataList, false)
            bean.isSelect = true
            notifyDataSetChanged()
            onItemClick.invoke(bean)
        }
    }
}
