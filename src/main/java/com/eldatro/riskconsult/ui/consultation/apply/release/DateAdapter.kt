/*
 * Formats dates for a wheel picker as month and day followed by a weekday label, or by 今天 when the
 * date is the current day.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import com.contrarywind.adapter.WheelAdapter
import java.util.Calendar
import java.util.Date

class DateAdapter(val dataList: List<Date>) : WheelAdapter<String> {
    override fun getItemsCount(): Int = dataList.size

    override fun getItem(index: Int): String {
        val date = dataList[index]
        // The calendar first supplies today's fields and is then reused for the item's date. MONTH
        // is zero-based, hence +1. A Tuesday, March 5, that is not today gives "3月5日星期二"; on the
        // current day it gives "3月5日今天".
        val calendar = Calendar.getInstance()
        val nYear = calendar.get(Calendar.YEAR)
        val nMonth = calendar.get(Calendar.MONTH) + 1
        val nDay = calendar.get(Calendar.DAY_OF_MONTH)

        calendar.time = date
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dayOfWeek: String = if (nYear == year && nMonth == month && nDay == day) "今天"
        else when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "星期一"
            Calendar.TUESDAY -> "星期二"
            Calendar.WEDNESDAY -> "星期三"
            Calendar.THURSDAY -> "星期四"
            Calendar.FRIDAY -> "星期五"
            Calendar.SATURDAY -> "星期六"
            Calendar.SUNDAY -> "星期天"
            else -> ""
        }
        return "${month}月${day}日$dayOfWeek"
    }
}
