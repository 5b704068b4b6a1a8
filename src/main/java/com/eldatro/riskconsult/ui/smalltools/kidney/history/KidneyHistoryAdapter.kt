/*
 * Binds each KidneyParams to a history row showing gestational age text, the measured value,
 * percentile, z-score and time. A tap on a row calls onItemClick with that row's record.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams

class KidneyHistoryAdapter(context: Context, dataList: MutableList<KidneyParams>,val onItemClick: (KidneyParams)->Unit) : CommonAdapter<KidneyParams>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val params = getDataList().get(position)
        with(holder){
            setText(R.id.tvGA,params.GAStr)
            setText(R.id.tvMeasureVal,"${params.measureVal}mm")
            setText(R.id.tvPercent, params.percent)
            setText(R.id.tvZScore, params.zScore)
            setText(R.id.tvTime,params.timeStr)
            // The listener is set again on every bind, so a recycled row reports the record it
            // currently shows.
            itemView.setOnClickListener {
                onItemClick(params)
            }
        }
    }

    /**
     * The row's layout resource id is returned as the view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_tool_kidney_history
}
