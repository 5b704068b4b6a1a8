/*
 * Binds each history record's week, measurement and time strings to the six text views of a row,
 * and reports taps on the row with that record.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen

class HistoryAdapter(
    context: Context, dataList: List<FGAFWECParamsBeen>,
    private val onItemClick: (item: FGAFWECParamsBeen) -> Unit
) :
    CommonAdapter<FGAFWECParamsBeen>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val been=dataList[position]
        with(holder){
            setText(com.obrivex.riskconsult.R.id.tvContent1,been.weekStr)
            setText(com.obrivex.riskconsult.R.id.tvContent2,been.BPDStr)
            setText(com.obrivex.riskconsult.R.id.tvContent3,been.HCStr)
            setText(R.id.tvContent4,been.ACStr)
            setText(R.id.tvContent5,been.FLStr)
            setText(R.id.tvContent6,been.timeStr)
            // The lambda captures this position's record, so a tap passes the item bound here.
            itemView.setOnClickListener { onItemClick(been) }
        }
    }

    /**
     * The row layout id serves as the view type, so every row has the same type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_small_tool_fgafwec_history
}
