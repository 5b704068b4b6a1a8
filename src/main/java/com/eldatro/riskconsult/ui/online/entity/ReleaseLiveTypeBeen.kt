/*
 * Live-type option for a picker, which shows its name through getPickerViewText, while typeId
 * holds the numeric id.
 */
package com.eldatro.riskconsult.ui.online.entity

import com.contrarywind.interfaces.IPickerViewData

data class ReleaseLiveTypeBeen(
    var name: String = "",
    var typeId: Int = 0
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
