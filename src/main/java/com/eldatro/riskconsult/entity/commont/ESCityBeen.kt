/*
 * Wraps one text string so a picker view can show it unchanged.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

data class ESCityBeen(var content : String = "") : IPickerViewData{
    override fun getPickerViewText(): String {
        return content
    }
}
