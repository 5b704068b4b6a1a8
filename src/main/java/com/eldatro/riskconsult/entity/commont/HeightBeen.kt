/*
 * Wraps one integer height so that a picker view can list it.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

//身高
class HeightBeen(
        var height: Int = 0//身高
): IPickerViewData {
    /**
     * The picker shows the bare number, so a height of 170 appears as "170".
     */
    override fun getPickerViewText(): String = height.toString()
}
