/*
 * Shows each hour value with the 点 suffix for a wheel picker, so 8 becomes "8点".
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import com.contrarywind.adapter.WheelAdapter

class HourAdapter(val dataList:List<Int>) : WheelAdapter<String>{
    override fun getItemsCount(): Int = dataList.size

    override fun getItem(index: Int): String = "${dataList[index]}点"
}
