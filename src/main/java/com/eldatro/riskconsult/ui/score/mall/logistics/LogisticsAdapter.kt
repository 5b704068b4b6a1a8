/*
 * Binds logistics tracking entries to timeline rows, using one layout for every row. Each row
 * shows the status and the date and time strings that the model derives.
 */
package com.eldatro.riskconsult.ui.score.mall.logistics

import android.content.Context
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.LogisticsInfoBeen

class LogisticsAdapter(context: Context, dataList: MutableList<LogisticsInfoBeen.Result.Logistics>) : CommonAdapter<LogisticsInfoBeen.Result.Logistics>(context, dataList){

    // The view type doubles as the item layout id
    override fun getItemViewType(position: Int): Int = R.layout.item_logistics

    override fun bindData(holder: ViewHolder, position: Int) {
        // Connector lines are trimmed at the ends. With three items, row 0 hides line1 and row 2
        // hides line2, since position+1 equals itemCount only on the last row.
        holder.getView<View>(R.id.line1).visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.getView<View>(R.id.line2).visibility = if (position+1 != itemCount) View.VISIBLE else View.GONE
        val data = getDataList()[position]
        holder.setText(R.id.tvContent,data.status)
        holder.setText(R.id.tvTime,data.md)
        holder.setText(R.id.tvTime2,data.hs)
    }
}
