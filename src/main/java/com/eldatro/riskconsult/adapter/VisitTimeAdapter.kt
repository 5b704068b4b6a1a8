/*
 * Binds VisitTimeBeen items to cells of a visit-time grid where the position decides what a cell
 * means. Positions 1–7 reflect today and drop the background, 9–15 and 17–23 keep the item's
 * bgColor and select on isVistTime, and every other position is unselected and transparent. Items
 * with isShow false stay in the grid but are invisible.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.VisitTimeBeen

class VisitTimeAdapter(
    context: Context,
    dataList: MutableList<VisitTimeBeen>
) : CommonAdapter<VisitTimeBeen>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        (holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent)).run {
            text = been.content
            // This color is set first and then cleared in the 1–7 and else branches, so only the
            // 9–15 and 17–23 cells keep it.
            setBackgroundColor(been.bgColor)

            /**
             * 按索引判断：1～7显示今日状态，9～15和17～23显示出诊时间，
             * 其余位置不选中
             */
            when (position) {
                in 1..7 -> {
                    isSelected = been.isToday
                    setBackgroundColor(Color.TRANSPARENT)
                }
                in 9..15, in 17..23 -> {
                    isSelected = been.isVistTime
                }
                else -> {
                    // Positions 0, 8, 16 and anything past 23 fall here.
                    isSelected = false
                    setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
        /**
         * 只隐藏，不删除
         */
        holder.itemView.visibility = if (been.isShow) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_expert_visit_time
}
