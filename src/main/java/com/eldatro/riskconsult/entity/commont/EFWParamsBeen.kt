/*
 * Wraps one integer so a picker can list it as decimal text.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

class EFWParamsBeen(
    var params: Int = 0
): IPickerViewData {
    override fun getPickerViewText(): String {
        return params.toString()
    }
}
