/*
 * Binds a single-choice hospital list in which each item's isSelect flag holds the selection and
 * drives the text view's selected state.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.HospitalBeen

class HospitalAdapter(
    mContext:Context, dataList:MutableList<HospitalBeen>, private val onItemClick:(HospitalBeen?)->Unit
    ):CommonAdapter<HospitalBeen>(mContext,dataList){
    override fun bindData(holder: ViewHolder, position: Int) {
        getDataList()[position].run {
            holder.findView<TextView>(R.id.tvContent).isSelected = isSelect
            holder.setText(R.id.tvContent,name)
            // Every item is cleared before this one is marked, so at most one stays selected after
            // a tap. The list is redrawn before onItemClick receives the chosen hospital.
            holder.itemView.setOnClickListener {
                SelectHelper.setAllSelected(getDataList(), false)
                this@run.isSelect = true
                notifyDataSetChanged()
                onItemClick(this@run)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_hospital
    }
}
