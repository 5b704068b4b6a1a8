/*
 * Holds three string values named P50, P95down and P95up, each empty by default.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

data class IntestinesBeen(
    var P50:String = "",
    var P95down:String = "",
    var P95up:String = ""
)
