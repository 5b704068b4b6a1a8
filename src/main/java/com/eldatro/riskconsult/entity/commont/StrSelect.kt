/*
 * Wraps a string as a selectable item whose picker text is its name.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData
import com.dratetix.lib_common.entity.BaseSelectBean

data class StrSelect(
	var name: String
) : BaseSelectBean() , IPickerViewData {
	override fun getPickerViewText(): String {
		return name
	}
}
