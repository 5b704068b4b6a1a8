/*
 * Picker item for a gestational week, labelled as the number followed by 周.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.contrarywind.interfaces.IPickerViewData

data class GAPickerBeen(
    val week:Int
) : IPickerViewData {
    override fun getPickerViewText(): String = "${week}周"
}
