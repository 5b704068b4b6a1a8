/*
 * Holds one symposium record in mutable fields whose empty or false defaults allow a no-argument
 * instance.
 */
package com.eldatro.riskconsult.entity.commont

data class SymposiaInfoBeen(
        var curHasExpert: Boolean = false,
        var endDate: String = "",
        var expertName: String = "",
        var id: String = "",
        var startDate: String = "",
        var symposiaAd: String = "",
        var userId: String = ""
)
