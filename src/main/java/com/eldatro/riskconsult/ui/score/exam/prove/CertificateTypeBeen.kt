/*
 * Picker option for a certificate type; the picker shows its name as the option text.
 */
package com.eldatro.riskconsult.ui.score.exam.prove

import com.contrarywind.interfaces.IPickerViewData

data class CertificateTypeBeen(
    val name:String = "",
    val type:Int = 0
):IPickerViewData{
    override fun getPickerViewText(): String = name
}
