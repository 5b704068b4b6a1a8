/*
 * Shows each MajorBeen's adeptName as a single-choice list. A row's selected state mirrors its
 * isSelect flag. A tap calls SelectHelper.setAllSelected(dataList, false), marks the tapped item
 * and redraws the whole list.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MajorBeen

class MechanismMajorAdapter(mContext: Context, dataList:List<MajorBeen>): CommonAdapter<MajorBeen>(mContext, dataList) {

    override fun getItemViewType(position: Int): Int = R.layout.item_mechanism_major

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.let {
            it.findView<TextView>(com.obrivex.riskconsult.R.id.tvContent).apply {
                text = item.adeptName
                isSelected = item.isSelect
            }

            it.itemView.setOnClickListener {
                // Clearing comes before marking, so that after a tap the tapped item is the one
                // left flagged.
                SelectHelper.setAllSelected(dataList, false)
                item.isSelect = true
                notifyDataSetChanged()
            }
        }
    }
}
