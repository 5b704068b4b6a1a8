/*
 * Wheel adapter that shows each Date in the list as a month, day and hour label, one wheel row per
 * entry.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import com.contrarywind.adapter.WheelAdapter
import java.util.Calendar
import java.util.Date

/**
 * @Description: 自定义显示格式
 */
class TimeAdapter(private val dataList: List<Date>) : WheelAdapter<String> {

    override fun getItemsCount(): Int {
        return dataList.size
    }

    override fun getItem(index: Int): String {
        val selectedDate = dataList[index]
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        // Calendar.MONTH is zero-based, hence +1. Minutes are not shown, so 10:00 and 10:30 on the
        // same day get the same label.
        return "${calendar[Calendar.MONTH] + 1}月${calendar[Calendar.DAY_OF_MONTH]}日${calendar[Calendar.HOUR_OF_DAY]}时"
    }
}
