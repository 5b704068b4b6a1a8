/*
 * Binds each ToolSpulseBeen record into one history row, filling the stage, x, y, percentile,
 * z-value and time texts from the record. It also hides a group of views for some record types and
 * forwards a tap on the row to the onItemClick callback given by the caller.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.history

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.Group

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.ToolSpulseBeen

class HistoryAdapter(
    context: Context,
    dataList: MutableList<ToolSpulseBeen>,
    val onItemClick:(been:ToolSpulseBeen)->Unit
) : CommonAdapter<ToolSpulseBeen>(context, dataList)  {
    /**
     * Every position reports the same view type, the history row layout id.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_small_tools_pi_history

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]

        holder.setText(R.id.tvHintStage, been.stageHintStr())
        holder.setText(R.id.tvStage, been.stageStr)
        holder.setText(R.id.tvHintCRL, been.xHint())
        holder.setText(R.id.tvX, been.xValueStr())
        holder.setText(R.id.tvHintPI, been.yHintStr())
        holder.setText(R.id.tvY, been.valueY.toString())
        holder.setText(R.id.tvPercent, been.percentileStr)
        holder.setText(R.id.tvZValue, been.zValue)
        holder.setText(R.id.tvTime, been.timeStr())
        // Records of type 4 or 5 hide mGroup entirely (GONE, taking no space); records of every
        // other type show it.
        holder.getView<Group>(R.id.mGroup).visibility = if (been.type == 4 || been.type == 5) View.GONE else View.VISIBLE
        // The listener is set again on each bind, so a recycled row always reports the record now
        // bound to it.
        holder.itemView.setOnClickListener {
            onItemClick(been)
        }
    }
}
