/*
 * Holds a mutable resType, typeName and message, each defaulting to zero or an empty string.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity

data class HeadSearchBeen(
        var resType: Int = 0,
        var typeName: String = "",
        var message: String = ""
)
