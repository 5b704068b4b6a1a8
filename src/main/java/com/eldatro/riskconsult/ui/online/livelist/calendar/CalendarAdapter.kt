/*
 * Lays out calendar day cells about seven across the screen, each showing a weekday label, a day
 * number and a dot when that day has banner entries. The selected cell shows a month/day label in
 * white on a highlighted background. Tapping a cell clears the selection across the whole list,
 * selects that day, redraws every cell and then reports the day and its position to the caller.
 */
package com.eldatro.riskconsult.ui.online.livelist.calendar

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dratetix.lib_aliplayer.utils.ScreenUtils
import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.CalendarBeen

class CalendarAdapter(context: Context, dataList: List<CalendarBeen>, val onCalendarItemClick: (CalendarBeen, Int) -> Unit)
     : CommonAdapter<CalendarBeen>(context, dataList){
    //每个item的宽度：屏幕宽度的七分之一再减去6dp，首次访问时计算一次
    private val itemWidth  by lazy { ScreenUtils.getScreenWidth(getContext()) / 7 - DensityUtil.dp2px(6f).toInt() }

    /**
     * Every position returns the same layout id, so all cells share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_online_calendar
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        // The width is reapplied on each bind, which needs the item view to already have layout
        // params.
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            width = itemWidth
        }
        val bean = getDataList()[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvWeek,bean.week)
        val ivPoint: ImageView = holder.getView(R.id.ivPoint)
        if(bean.bannerList.isEmpty())
            ivPoint.visibility = View.GONE
        else
            ivPoint.visibility = View.VISIBLE
        // The dot's selected flag follows the day's selection even while the dot is hidden.
        ivPoint.isSelected = bean.isSelect
        val tvDay: TextView = holder.getView(com.obrivex.riskconsult.R.id.tvDay)
        if (bean.isSelect) {//选中
            // The month prefix gets a 10dp size span, so month 3, day 15 shows a small "3/"
            // followed by "15".
            tvDay.text = SpannableStringBuilder().append("${bean.moth}/",//设置X月
                    AbsoluteSizeSpan(10, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(bean.day)//设置X号
            tvDay.setTextColor(Color.WHITE)
            if(bean.isToday)//选中的是今天
                tvDay.setBackgroundResource(R.drawable.live_calendar_today_select)
            else
                tvDay.setBackgroundResource(R.drawable.live_calendar_select)
        } else{//没选中
            tvDay.text = bean.day//设置X号
            // Resource 0 removes a selection background that a recycled view may still carry.
            tvDay.setBackgroundResource(0)
            // Today's red wins over the blue used for days with banners.
            when {
                bean.isToday//如果当前item是今天
                -> tvDay.setTextColor(Color.RED)
                bean.bannerList.isNotEmpty()
                -> tvDay.setTextColor(Color.parseColor("#75A1F2"))
                else//不是今天
                -> tvDay.setTextColor(Color.parseColor("#333333"))
            }
        }
        holder.itemView.setOnClickListener {
            // Selection is cleared and set before the redraw, and only then does the callback run
            // with the position captured at bind time.
            SelectHelper.setAllSelected(getDataList(),false)
            bean.isSelect = true
            notifyDataSetChanged()
            onCalendarItemClick(bean,position)
        }
    }
}
