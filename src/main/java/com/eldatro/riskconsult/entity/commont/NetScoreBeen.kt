/*
 * Holds two date strings, a list of FinishTaskBeen entries, a coin total and an asFuture flag that
 * is true by default.
 */
package com.eldatro.riskconsult.entity.commont

data class NetScoreBeen(
    var localDate:String = "",
    var localDateStr:String = "",
    var taskHistoryInfos:MutableList<FinishTaskBeen> = mutableListOf(),
    var totalCoin:Int = 0,
    var asFuture:Boolean = true
)
