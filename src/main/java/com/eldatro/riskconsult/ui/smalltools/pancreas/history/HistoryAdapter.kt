/*
 * RecyclerView adapter for saved pancreas records. It fills one row per PancreasParams with its
 * age, measurement, percent, z-score and time, and calls onItemClick with that record when the row
 * is tapped.
 */
package com.eldatro.riskconsult.ui.smalltools.pancreas.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams

class HistoryAdapter(
    context: Context,
    dataList: List<PancreasParams>,
    val onItemClick: (PancreasParams) -> Unit
) : CommonAdapter<PancreasParams>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        // These ids come from the com.obrivex.riskconsult R class, while the rest use this
        // package's R.
        holder.setText(com.obrivex.riskconsult.R.id.tvGa, bean.getGAStr())
        // The measurement gets an "mm" suffix, and the next line gives the percent a "%" suffix.
        holder.setText(com.obrivex.riskconsult.R.id.tvMeasureVal, "${bean.measureVal}mm")
        holder.setText(R.id.tvPercent, "${bean.percent}%")
        holder.setText(R.id.tvZScore, bean.zScore)
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, bean.getTimeStr())
        // The listener captures this position's bean, so a recycled row that is bound again gets a
        // listener for its new record.
        holder.itemView.setOnClickListener {
            onItemClick(bean)
        }
    }

    /**
     * The layout resource id is returned as the view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_small_tools_pancreas_history
}
