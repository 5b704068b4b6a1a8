/*
 * Lays out one month as a grid. Position 0 is a title that spans the whole row and shows
 * chooseData's year and month, 1–7 are weekday headers starting with Sunday, and from 8 on each
 * cell shows dataList[position - 8]. getItemCount adds those 8 leading cells to the list size. Day
 * cells show the day number or a marker, show tvState and tvTime only for selected, enabled days,
 * and take their background and state label from level.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.utils.calendar.DateEntity

import java.util.Calendar

class VisitimeAdapter(
    context: Context,
    dataList: MutableList<DateEntity>
) : CommonAdapter<DateEntity>(context, dataList) {

    /**
     * Only the title cell depends on chooseData, so the setter refreshes position 0 alone; day
     * cells are not rebound by it.
     */
    var chooseData: Calendar = Calendar.getInstance()
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    /**
     * One title cell plus seven weekday cells: a dataList of 35 days gives 43 items.
     */
    override fun getItemCount(): Int = super.getItemCount() + 8

    /**
     * The span lookup is installed only if the RecyclerView already has a GridLayoutManager when
     * the adapter attaches; otherwise the title takes one cell like the others.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.layoutManager as? GridLayoutManager)?.let {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With spanCount 7 the title fills row one, the weekdays fill row two and days
                // begin on row three.
                override fun getSpanSize(position: Int): Int = if (position == 0) it.spanCount else 1
            }
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val tvContent = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent)
        val tvState = holder.getView<TextView>(R.id.tvState)
        val tvTime = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTime)
        // Recycled views keep the color of a previous day cell, so every bind clears it first, and
        // only the day branch sets it again.
        holder.itemView.setBackgroundColor(Color.TRANSPARENT)

        when (position) {
            0 -> {  //标题
                tvState.visibility = View.INVISIBLE
                tvTime.visibility = View.INVISIBLE
                // Clearing the state text on non-day cells keeps a recycled day label from showing
                // later.
                tvState.text = null
                tvContent.run {
                    text = TimeUtils.formatTime(chooseData.time.time, "yyyy年MM月")
                    visibility = View.VISIBLE
                }
            }
            in 1..7 -> {  //周
                tvState.text = null
                tvState.visibility = View.INVISIBLE
                tvTime.text = null
                tvTime.visibility = View.INVISIBLE

                tvContent.run {
                    text = when (position) {
                        1 -> "日"
                        2 -> "一"
                        3 -> "二"
                        4 -> "三"
                        5 -> "四"
                        6 -> "五"
                        7 -> "六"
                        else -> ""
                    }
                    visibility = View.VISIBLE
                }
            }
            else -> {

                // Position 8 maps to dataList[0], which is why the adapter's count is the list
                // size plus 8.
                val date = dataList[position - 8]

                tvContent.run {
                    // A marked day shows a single marker character instead of its number.
                    text = if (date.isMarked) "今"
                    else date.day.toString()
                    // A disabled day stays in its grid slot but is hidden.
                    visibility = if (date.isDisabled) View.INVISIBLE else View.VISIBLE
                }

                tvState.run {
                    visibility = if(date.isSelected && !date.isDisabled) View.VISIBLE else View.INVISIBLE
                }
                tvTime.run {
                    visibility = if(date.isSelected && !date.isDisabled) View.VISIBLE else View.INVISIBLE
                }

                LogUtils.e("visitimeType->${date.markIndex}", "VisitimeAdapter")
                // markIndex 0, 1 and 2 pick the time label; other values leave tvTime's text as it
                // was.
                when (date.markIndex) {
                    0 -> tvTime.text = "上"
                    1 -> tvTime.text = "下"
                    2 -> tvTime.text = "全"
                }

                // level picks both the background and the tvState label. A disabled day gets a
                // transparent background. Levels other than 0 or 1 keep the transparent background
                // set above and leave tvState's text unchanged.
                if (date.level == 0) {      //专家门诊
                    if (!date.isDisabled) {
                        holder.itemView.setBackgroundColor(Color.parseColor("#3375A1F3"))
                    } else {
                        holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                    }
                    tvState.text = "专"
                } else if (date.level == 1) {  //特色门诊
                    if (!date.isDisabled) {
                        holder.itemView.setBackgroundColor(Color.parseColor("#FFDADA"))
                    } else {
                        holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                    }
                    tvState.text = "特"
                }
            }
        }
    }

    /**
     * Title, weekday and day cells all use one layout and differ only in what bindData shows.
     */
    override fun getItemViewType(position: Int): Int =
        R.layout.item_visitime_moth
}
