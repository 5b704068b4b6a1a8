/*
 * Binds each TCDParams to an item_tool_tcd_history row, filling in the formatted dimension, GA,
 * measurement, percent, z-score and time, and passes taps on a row to onItemClick.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams

class TCDHistoryAdapter(
    context: Context, list: MutableList<TCDParams>,
    val onItemClick: (TCDParams) -> Unit
) : CommonAdapter<TCDParams>(context, list) {
    // the view type doubles as the item layout id
    override fun getItemViewType(position: Int): Int = R.layout.item_tool_tcd_history

    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvDimension, bean.getDimension())
        holder.setText(com.obrivex.riskconsult.R.id.tvGA,bean.getGAStr())
        // The measurement value gets a literal "mm" suffix.
        holder.setText(com.obrivex.riskconsult.R.id.tvMeasureVal,bean.measureVal + "mm")
        holder.setText(R.id.tvPercent,bean.percent)
        holder.setText(R.id.tvZScore,bean.zScore)
        holder.setText(com.obrivex.riskconsult.R.id.tvTime,bean.getTimeStr())

        // The listener is set again on every bind, so a recycled row reports the bean it now
        // shows.
        holder.itemView.setOnClickListener { onItemClick(bean) }
    }
}
