/*
 * Holds a search group's string payload, message, type name and integer type, defaulting to empty
 * or zero.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity

data class MultipleSearchBeen(
    var boList:String = "",
    var message:String = "",
    var typeName:String = "",
    var resType:Int = 0
)
