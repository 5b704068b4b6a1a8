/*
 * Selectable picker option shown by name and holding a nested list of StrSelect entries.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData
import com.dratetix.lib_common.entity.BaseSelectBean

data class DoctorTitleBeen(
    var list:MutableList<StrSelect> = mutableListOf(),
    var name: String = ""
) : BaseSelectBean(), IPickerViewData{
    /**
     * Only name is shown, and the nested list never changes this text.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
