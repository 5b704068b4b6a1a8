/*
 * Pairs a province name with its ESCityBeen list; a picker shows only the province name.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

data class ESAddressBeen(
    var province: String = "",
    var city: MutableList<ESCityBeen> = arrayListOf()
): IPickerViewData {

    override fun getPickerViewText(): String {
        return province
    }
}
