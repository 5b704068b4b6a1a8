/*
 * Binds each history record to a single item layout and fills its text fields from the record. A
 * group of views is hidden when the record's status is 2. Row taps go to the callback supplied by
 * the caller, and the rows are read from the list passed in at construction.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd.history

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.APRPDHistoryBeen

class APRPDHistoryAdapter(
    context: Context,
    dataList: MutableList<APRPDHistoryBeen>,
    private val onItemClick: (APRPDHistoryBeen) -> Unit
) : CommonAdapter<APRPDHistoryBeen>(context, dataList) {
    /**
     * Returns the layout resource id as the view type, so all rows share one type.
     */
    override fun getItemViewType(position: Int) = R.layout.item_small_tools_aprpd_history
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = getDataList()[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvStage, item.stage)
        holder.setText(R.id.tvX, item.measureValue)
        holder.setText(R.id.tvY, item.weekStr)
        holder.setText(R.id.tvPercent, item.resultStr)
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, item.timeStr)

        // Status 2 hides the group, and any other value shows it again, which matters because row
        // views are reused.
        holder.getView<Group>(com.obrivex.riskconsult.R.id.mGroup).visibility =
            if (item.status == 2) View.GONE else View.VISIBLE

        // The listener is set again on every bind, so a reused row reports the record it now
        // shows.
        holder.itemView.setOnClickListener { onItemClick.invoke(item) }
    }
}
