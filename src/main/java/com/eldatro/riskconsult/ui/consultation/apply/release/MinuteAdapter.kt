/*
 * Shows each minute value with the 分 suffix for a wheel picker, so 30 becomes "30分".
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import com.contrarywind.adapter.WheelAdapter

class MinuteAdapter(val dataList:List<Int>) : WheelAdapter<String>{
    override fun getItemsCount(): Int = dataList.size

    override fun getItem(index: Int): String = "${dataList[index]}分"
}
