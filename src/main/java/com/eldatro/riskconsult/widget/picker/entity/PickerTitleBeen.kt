/*
 * Describes one picker title tab; ids default to "0" and canClick to true.
 */
package com.eldatro.riskconsult.widget.picker.entity

import com.dratetix.lib_common.entity.BaseSelectBean

data class PickerTitleBeen(
    var name:String = "",
    var parentId:String = "0",
    var id:String = "0",
    var canClick:Boolean = true
):BaseSelectBean()
