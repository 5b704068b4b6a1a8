/*
 * Renders a month as a grid. Position 0 is a full-width year-month title, positions 1 to 7 are
 * weekday headers from Sunday to Saturday, and every later position shows dataList[position - 8].
 * All cells share one TextView, so bindData resets background and visibility in every branch to
 * clear what a recycled holder showed before. The full-width title depends on the RecyclerView
 * using a GridLayoutManager, whose span lookup is installed on attach.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.utils.calendar.DateEntity
import java.text.SimpleDateFormat

/**
 * Description: 日历适配器
 */
class CalendarAdapter(
    mContext: Context, dataList: MutableList<DateEntity>
) : CommonAdapter<DateEntity>(mContext, dataList) {

    /**
     * The title defaults to the current month in 年月 form. Assigning it rebinds only the title
     * cell.
     */
    var yearMonth: String = SimpleDateFormat("yyyy年MM月").format(System.currentTimeMillis())
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    override fun bindData(holder: ViewHolder, position: Int) {
        val tvContent = holder.findView<TextView>(R.id.tvContent)
        //第0项为年月，1~7为星期，之后为日期
        if (position == 0) {
            tvContent.run {
                text = yearMonth
                setBackgroundColor(Color.TRANSPARENT)
                visibility = View.VISIBLE
            }
        } else if (position in 1..7) {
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
                setBackgroundColor(Color.TRANSPARENT)
                visibility = View.VISIBLE
            }
        } else {
            // The offset of 8 skips the title and the seven weekday cells; for example, position 8
            // shows dataList[0].
            val bean = dataList[position - 8]
            tvContent.run {
                setBackgroundColor(bean.color)
                text = bean.day.toString()
                // INVISIBLE hides a disabled day while keeping its space in the cell.
                visibility = if (bean.isDisabled) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.apply {
                //年月标题占满一行
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // A span size equal to spanCount makes the title fill a whole row. Every other
                    // cell takes one span, so with 7 spans the weekday headers fill exactly the
                    // second row.
                    override fun getSpanSize(position: Int): Int =
                        if (position == 0) spanCount else 1
                }
            }
        }
    }

    /**
     * There are 8 fixed cells plus one per date, so 35 dates give 43 items.
     */
    override fun getItemCount(): Int = super.getItemCount() + 8

    override fun getItemViewType(position: Int): Int = R.layout.item_calendar
}
