/*
 * Binds saved intestine calculation records (gestational age text, diameter in mm and time) into
 * list rows, and passes the tapped record back through onItemClick.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams

class HistoryAdapter(
    context: Context,
    dataList: List<IntestinesParams>,
    val onItemClick: (IntestinesParams) -> Unit
) : CommonAdapter<IntestinesParams>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        data.run {
            // The view ids come from the com.obrivex R class, while the layout id comes from the
            // imported R.
            holder.setText(com.obrivex.riskconsult.R.id.tvGA, GAStr)
            holder.setText(com.obrivex.riskconsult.R.id.tvMeasureVal, "${measureVal}mm")
            holder.setText(com.obrivex.riskconsult.R.id.tvTime, timeStr)
            // The listener captures this row's record, so a tap reports the item that was bound at
            // this position.
            holder.itemView.setOnClickListener {
                onItemClick.invoke(data)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_intestines_history
}
