/*
 * Binds each history record to a row by filling its text views from the record's accessors, and
 * sends a tap on the row to the callback given by the caller.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.NBLHistoryBeen

class NBLHistoryAdapter(context: Context,
                        dataList: List<NBLHistoryBeen>,
                        private val onItemClick: (t: NBLHistoryBeen) -> Unit)
    : CommonAdapter<NBLHistoryBeen>(context, dataList)
{
    override fun bindData(holder: ViewHolder, position: Int) {
        // dataList is the list the caller passed in, so rows reflect that list's contents at bind
        // time.
        with(dataList[position]){
            holder.setText(com.obrivex.riskconsult.R.id.tvStage,getStageStr())
            holder.setText(R.id.tvHintCRL,getXHint())
            holder.setText(R.id.tvX,getXValue())
            holder.setText(R.id.tvY,getYValue())
            holder.setText(R.id.tvPercent,getPercentileStr())
            holder.setText(R.id.tvZValue,getZValue())
            holder.setText(com.obrivex.riskconsult.R.id.tvTime,timeStr())
            // The listener is set again on every bind because row views are recycled, and each one
            // captures the record for this position.
            holder.itemView.setOnClickListener {
                onItemClick.invoke(this)
            }
        }
    }

    // The layout id doubles as the view type
    override fun getItemViewType(position: Int): Int =
        R.layout.item_small_tools_nbl_history
}
