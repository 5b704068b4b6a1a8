/*
 * Binds drug search results, showing name and alias in each row and passing a tapped row's item to
 * the onItemClick callback.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

/**
 * 详细药品查询条目
 */
class FDADrugAdapter(
    mContext: Context,
    dataList: MutableList<MultipleTypeBeen>,
    private val onItemClick: (item: MultipleTypeBeen) -> Unit,
) : CommonAdapter<MultipleTypeBeen>(mContext, dataList) {

    override fun getItemViewType(position: Int): Int = R.layout.item_fda_drug

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.setText(R.id.tvDrugName, item.name)
        holder.setText(R.id.tvDrugIntrduce, item.aliasName)
        // The item captured at bind time is passed, so the callback receives the entry this row
        // displayed.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }
}
