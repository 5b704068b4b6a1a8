/*
 * Lists hospitals as single-choice rows whose text view's selected state mirrors each entry's
 * isSelect flag. The adapter takes no callback, so callers read the choice back from the list's
 * flags.
 */
package com.eldatro.riskconsult.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen

class ExpertHospitalAdapter(mContext: Context, dataList: List<ExperHospitalBeen>): CommonAdapter<ExperHospitalBeen>(mContext, dataList) {
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvName).apply {
            isSelected = been.isSelect
            text = been.hospitalName
        }
        // SelectHelper.setAllSelected runs over the whole list first, and only then is this entry
        // flagged. After that, every row is rebound to redraw the selected states.
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(getDataList(), false)
            been.isSelect = true
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_expert_hospital
}
