/*
 * Holds four mutable string values, each defaulting to empty, so a no-argument instance is
 * possible.
 */
package com.eldatro.riskconsult.entity.commont

data class InsulinResultBeen(
    var morningA: String = "",
    var morningC: String = "",
    var nightB: String = "",
    var hsB: String = ""
)
