/*
 * Fills each row from one history record and passes row taps to the callback the activity
 * supplies, which picks the details screen.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi.history

import android.content.Context

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIHistoryBeen

class UAPIHistoryAdapter(
    context: Context,
    dataList: List<UAPIHistoryBeen>,
    val onItemClick: (UAPIHistoryBeen) -> Unit
) : CommonAdapter<UAPIHistoryBeen>(context, dataList) {

    /**
     * Every position reports the same type, the row layout id, so all rows are one kind.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_small_tool_uapi_history
    }
    override fun bindData(holder: ViewHolder, position: Int) {
        // Reads from the adapter's own dataList, which is the activity's dataList, so rows reflect
        // every page appended there.
        val item = getDataList()[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvStage, item.GAStr)
        holder.setText(R.id.tvY, item.measureStr)
        holder.setText(R.id.tvPercent, item.percentStr)
        holder.setText(R.id.tvZValue, item.zScoreStr)
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, item.timeStr())
        // The listener holds this position's item; rebinding a recycled holder replaces it with
        // the new row's listener.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(item)
        }
    }
}
