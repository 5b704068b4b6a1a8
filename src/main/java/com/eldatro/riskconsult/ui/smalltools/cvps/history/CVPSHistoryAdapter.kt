/*
 * Binds each saved CVPS record to one row by filling seven text views from the record's
 * preformatted strings, and passes row taps to the callback supplied by the owning screen.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSHistoryBeen

class CVPSHistoryAdapter(context: Context, dataList: MutableList<CVPSHistoryBeen>,val onItemClick:(CVPSHistoryBeen)->Unit):
    CommonAdapter<CVPSHistoryBeen>(context, dataList) {

    /**
     * Every position reports the same layout id as its view type, so all rows share one type.
     */
    override fun getItemViewType(position: Int) = R.layout.item_small_tool_cvps_history

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]

        holder.setText(com.obrivex.riskconsult.R.id.tv1, been.scoreStr)
        holder.setText(com.obrivex.riskconsult.R.id.tv2, been.edemaStr)
        holder.setText(com.obrivex.riskconsult.R.id.tv3, been.venousDopplerStr)
        holder.setText(R.id.tv4, been.heartAreaStr)
        holder.setText(R.id.tv5, been.heartFunctionStr)
        holder.setText(R.id.tv6, been.arteryDopplerStr)
        holder.setText(R.id.tv7, been.timeStr)

        // The listener is set again on every bind and captures this position's record, so a reused
        // row view reports the record it currently shows.
        holder.itemView.setOnClickListener {
            onItemClick(been)
        }
    }
}
