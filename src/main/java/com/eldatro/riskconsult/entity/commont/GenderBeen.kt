/*
 * Picker option pairing a display label with a gender code, which defaults to "0".
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

class GenderBeen(
    var contentStr: String = "",
    var gender: String = "0"
) : IPickerViewData {
    /**
     * The picker shows contentStr as this option's text.
     */
    override fun getPickerViewText(): String = contentStr
}
