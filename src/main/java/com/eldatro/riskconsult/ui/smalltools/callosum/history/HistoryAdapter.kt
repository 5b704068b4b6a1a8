/*
 * Binds callosum history records to one of two row layouts, chosen by each record's optionType,
 * and reports taps on a row through the onItemClick callback. getItemViewType returns a layout
 * resource id as the view type, and bindData switches on that same id to decide which fields to
 * fill.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumHistoryBeen

class HistoryAdapter(
    context: Context,
    dataList: List<CallosumHistoryBeen>,
    val onItemClick: (CallosumHistoryBeen) -> Unit
) : CommonAdapter<CallosumHistoryBeen>(context, dataList) {
    /**
     * Only optionType 2 selects item_callosum_three; any other value falls back to
     * item_callosum_two.
     */
    override fun getItemViewType(position: Int): Int =
        if (dataList[position].optionType != 2) R.layout.item_callosum_two
        else R.layout.item_callosum_three

    override fun bindData(holder: ViewHolder, position: Int) {
        // Recomputing the type here keeps the filled fields in step with the layout picked for the
        // same position.
        when (getItemViewType(position)) {
            R.layout.item_callosum_two -> {
                val been = dataList[position]
                holder.setText(com.obrivex.riskconsult.R.id.tvDimension, been.getDimension())
                holder.setText(com.obrivex.riskconsult.R.id.tvGA, been.getGA())
                holder.setText(com.obrivex.riskconsult.R.id.tvLength, been.getLength())
                holder.setText(com.obrivex.riskconsult.R.id.tvTime, been.timeStr())

                // The listener captures this row's record, so a tap passes exactly the record
                // bound here to onItemClick.
                holder.itemView.setOnClickListener {
                    onItemClick(been)
                }
            }
            // Besides dimension, GA and time, this layout shows seven more values from the
            // record's getters in place of the single length shown by the other layout.
            R.layout.item_callosum_three -> {
                val been = dataList[position]
                holder.setText(com.obrivex.riskconsult.R.id.tvDimension, been.getDimension())
                holder.setText(com.obrivex.riskconsult.R.id.tvGA, been.getGA())
                holder.setText(R.id.tvCurveLength, been.getCurveLength())
                holder.setText(R.id.tvCallosumInsideLength, been.getCallosumInsideLength())
                holder.setText(R.id.tvCallosumOutLength, been.getCallosumOutLength())
                holder.setText(R.id.tvMouthHeight, been.getMouthHeight())
                holder.setText(R.id.tvLapHeight, been.getLapHeight())
                holder.setText(R.id.tvBodyHeight, been.getBodyHeight())
                holder.setText(R.id.tvSpleniumHeight, been.getSpleniumHeight())
                holder.setText(com.obrivex.riskconsult.R.id.tvTime, been.timeStr())

                holder.itemView.setOnClickListener {
                    onItemClick(been)
                }
            }
        }
    }
}
