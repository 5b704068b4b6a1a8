/*
 * Plain data holder with fourteen mutable string fields, each defaulting to an empty string, so an
 * instance can be built with any subset filled in.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

data class NICDResultBeen(
    var P10: String = "",
    var P3: String = "",
    var P50: String = "",
    var P50P3: String = "",
    var P90: String = "",
    var P97: String = "",
    var P97P50: String = "",
    var SD1: String = "",
    var SD2: String = "",
    var Z0: String = "",
    var Z2: String = "",
    var Z3: String = "",
    var ZN2: String = "",
    var ZN3: String = ""
)
