/*
 * Shows a single-choice list of MultipleTypeBeen rows from item_risk_type_two, each with its name
 * and a divider. A tap calls SelectHelper.setAllSelected(dataList, false), marks the tapped item,
 * redraws every row and then passes the item to onItemClick.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.View
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

class RiskTypeTwoAdapter(
    mContext: Context,
    dataList: MutableList<MultipleTypeBeen>,
    val onItemClick: (MultipleTypeBeen) -> Unit
) : CommonAdapter<MultipleTypeBeen>(mContext, dataList) {
    override fun getItemViewType(position: Int) = R.layout.item_risk_type_two

    /**
     * The divider is hidden only on the last row: with 5 items, position 4 gives 4 + 1 == 5, so it
     * becomes GONE.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]

        //isSelect
        holder.itemView.isSelected = item.isSelect
        //Content
        holder.setText(com.obrivex.riskconsult.R.id.tvContent, item.name)
        //line
        holder.findView<View>(com.obrivex.riskconsult.R.id.line).visibility =
            if (position + 1 == itemCount) View.GONE
            else View.VISIBLE

        // The selection is written to the data and the list is redrawn before onItemClick runs, so
        // the callback sees the item already marked as selected.
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(dataList, false)
            item.isSelect = true
            notifyDataSetChanged()

            onItemClick(item)
        }
    }
}
