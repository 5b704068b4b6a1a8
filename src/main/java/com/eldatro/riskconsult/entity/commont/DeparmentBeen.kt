/*
 * Department record that a picker view lists, showing each entry by its name.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

data class DeparmentBeen(
    var code: String = "",
    var createTime: String = "",
    var createUser: String = "",
    var id: String = "",
    var name: String = "",
    var updateTime: String = "",
    var updateUser: String = ""
) : IPickerViewData {
    /**
     * Returns name unchanged, so the empty default shows as a blank picker row.
     */
    override fun getPickerViewText(): String {
        return name
    }

}
