/*
 * Picker option pairing a display string, used as picker text, with an id.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.contrarywind.interfaces.IPickerViewData

class MethodBeen(val showStr:String, val id:Int) : IPickerViewData{
    override fun getPickerViewText(): String {
        return showStr
    }
}
