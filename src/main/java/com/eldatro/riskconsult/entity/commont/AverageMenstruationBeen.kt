/*
 * Wraps an integer as a picker entry.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData

data class AverageMenstruationBeen(var contentStr:Int=0):IPickerViewData{

    /**
     * The label is the number plus a fixed suffix, so 28 gives 28天.
     */
    override fun getPickerViewText(): String = "${contentStr}天"
}
