/*
 * Supplies a day count to a picker as its display text.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

/**
 * 经期长度
 */
data class MenstruationDayBeen(var contentStr: Int = 0): IPickerViewData {
    override fun getPickerViewText(): String {
        // For example, 5 shows as 5天.
        return "${contentStr}天"
    }
}
