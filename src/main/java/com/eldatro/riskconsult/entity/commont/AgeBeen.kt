/*
 * Age value that a picker view can list as an option.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

data class AgeBeen(
    var age: Int = 0
): IPickerViewData {
    /**
     * Label is the age followed by a fixed suffix.
     */
    override fun getPickerViewText() = "${age}\u5c81"
}
