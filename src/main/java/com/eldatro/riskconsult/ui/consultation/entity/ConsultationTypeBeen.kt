/*
 * Id and name pair used as picker data, which the picker shows by its name alone.
 */
package com.eldatro.riskconsult.ui.consultation.entity

import com.contrarywind.interfaces.IPickerViewData

data class ConsultationTypeBeen(
    var id: String = "",
    var name: String = ""
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
