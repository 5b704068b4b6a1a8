/*
 * Holds a Doppler item: its numeric id, name and resource id.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

data class DopplerBeen (
    var id:Int = 0,
    var name:String = "",
    var resId:Int = 0
)
