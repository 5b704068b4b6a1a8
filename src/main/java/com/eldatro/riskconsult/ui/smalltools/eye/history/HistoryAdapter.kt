/*
 * Binds each EyeParams to the history row layout, showing GA, the measured value with an "mm"
 * suffix and timeStr(). A tap on a row goes to the callback given at construction, which the
 * activity uses to open the details screen.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams

/**
 * 功能　: 眼部历史数据 适配器
 */
class HistoryAdapter(context: Context,
                     dataList: List<EyeParams>,
                     val onItemClick: ((item: EyeParams) -> Unit)
) : CommonAdapter<EyeParams>(context, dataList) {
    override fun getItemViewType(position: Int): Int = R.layout.item_small_tools_eye_history

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = getDataList()[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvGA, item.GA)
        holder.setText(com.obrivex.riskconsult.R.id.tvMeasureVal, "${item.measureVal}mm")
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, item.timeStr())

        // The listener captures the item bound at this position, so each new bindData call on a
        // recycled holder replaces it with the current item.
        holder.itemView.setOnClickListener { onItemClick.invoke(item) }
    }
}
