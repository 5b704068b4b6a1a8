/*
 * Wraps one string as a picker option; the picker displays contentStr unchanged.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

data class GestationPickerBeen(var contentStr:String) : IPickerViewData {
    override fun getPickerViewText(): String = contentStr
}
