/*
 * Shows completed-task rows with a date string, a remark and a credit label built from coin.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.FinishTaskBeen

/**
 * 完成任务列表条目
 */
class FinishTaskAdapter(
    context: Context,
    dataList: MutableList<FinishTaskBeen>,
) : CommonAdapter<FinishTaskBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int = R.layout.item_finish_task

    override fun bindData(holder: ViewHolder, position: Int) {
        // The top connector line is hidden on the first row only: position 0 gets GONE and
        // position 1 gets VISIBLE, so the list starts without a line above it.
        holder.getView<View>(R.id.lineTop).visibility = if (position == 0) View.GONE else View.VISIBLE
        val been = dataList[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, been.dateStr)
        holder.setText(com.obrivex.riskconsult.R.id.tvContent, been.remark)
        // coin is printed as-is after a plus sign, so a coin of 5 shows +5学分.
        holder.setText(com.obrivex.riskconsult.R.id.mTextView, "+${been.coin}学分")
    }
}
