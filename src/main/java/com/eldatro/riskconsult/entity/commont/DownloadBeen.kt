/*
 * Mutable data holder whose fields all have defaults, so it can be built with no arguments.
 */
package com.eldatro.riskconsult.entity.commont

data class DownloadBeen(
    var _avgScore: Double = 0.0,
    var boList: MutableList<Bo> = mutableListOf(),
    var message: String = "",
    var order: Int = 0,
    var total: Int = 0,
    var typeName: String = "",
)
