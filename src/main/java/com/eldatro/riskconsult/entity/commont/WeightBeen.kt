/*
 * Wraps an integer weight so a picker view shows it as plain decimal text.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

data class WeightBeen(
    var weight:Int = 0
):IPickerViewData {
    override fun getPickerViewText(): String {
        return weight.toString()
    }
}
