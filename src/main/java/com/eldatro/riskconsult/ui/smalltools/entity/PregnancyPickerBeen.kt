/*
 * Gestational-age picker entry; the picker shows showContent as each row's text.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * 选择孕周
 */
data class PregnancyPickerBeen(val id:Int,val showContent:String):IPickerViewData {
    override fun getPickerViewText(): String{
        return showContent
    }
}
