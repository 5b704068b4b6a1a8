/*
 * Fills each row of the history list from one record and shows one of two layouts of that row
 * depending on the record type. Taps on a row go to the callback passed in by the owner.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.history

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.Group

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIHistoryBeen

/**
 * onItemClick receives the record bound to the tapped row.
 */
class HistoryAdapter(context: Context,
                     list:MutableList<UTAPIHistoryBeen>,
 private val onItemClick: ((UTAPIHistoryBeen) -> Unit)
                     )
    :CommonAdapter<UTAPIHistoryBeen>(context,list){
    /**
     * Every position returns the same layout resource id, so all rows share a single view type and
     * layout.
     */
    override fun getItemViewType(position: Int) = R.layout.item_small_tool_utapi_history

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        val mGroup3 = holder.getView<Group>(com.obrivex.riskconsult.R.id.mGroup3)
        // Type 1 hides mGroup and mGroup3 and shows mGroup2, and any other value does the reverse.
        // Both branches set all three groups because a recycled row keeps the visibility it had
        // for its previous record.
        if(been.type == 1){
            holder.getView<Group>(com.obrivex.riskconsult.R.id.mGroup).visibility = View.GONE
            holder.getView<Group>(com.obrivex.riskconsult.R.id.mGroup2).visibility = View.VISIBLE
            mGroup3.visibility = View.GONE
        }else{
            holder.getView<Group>(com.obrivex.riskconsult.R.id.mGroup).visibility = View.VISIBLE
            holder.getView<Group>(com.obrivex.riskconsult.R.id.mGroup2).visibility = View.GONE
            mGroup3.visibility = View.VISIBLE
        }
        // All text fields are filled whatever the type, so views in hidden groups still get text.
        holder.setText(com.obrivex.riskconsult.R.id.tvStage,been.getWeekStr())
        holder.setText(R.id.tvX,been.getCRLValue())
        holder.setText(R.id.tvY,been.getMeasureValue())
        holder.setText(R.id.tvPercent,been.getPercentValue())
        holder.setText(R.id.tvZValue,been.getZScoreStr())
        holder.setText(com.obrivex.riskconsult.R.id.tvTime,been.getTimeStr())
        // The listener is set again on each bind, so a recycled row reports the record it shows
        // now.
        holder.itemView.setOnClickListener {
            onItemClick(been)
        }
    }

}
