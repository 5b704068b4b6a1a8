/*
 * Holds three strings P5, P50 and P95, each defaulting to empty.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

data class CallosumBrokenBeen(
    var P5:String = "",
    var P50:String = "",
    var P95:String = ""
)
