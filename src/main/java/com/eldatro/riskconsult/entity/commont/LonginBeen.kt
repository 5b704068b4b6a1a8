/*
 * Holds a completion flag, a uetk string and an optional, nullable message.
 */
package com.eldatro.riskconsult.entity.commont

data class LonginBeen(
    var completed: Boolean = false,
    var uetk: String = "",
    var msg: String? = ""
)
