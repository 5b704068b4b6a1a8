/*
 * Plain holder of three mutable strings, P5, P50 and P95, each empty until set.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

data class NewNTPercentBeen(
    var P5: String = "",
    var P50: String = "",
    var P95: String = ""
)
