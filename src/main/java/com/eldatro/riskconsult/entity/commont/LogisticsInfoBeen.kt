/*
 * Holds a logistics lookup reply as plain mutable data: a message and status code wrap a Result,
 * which carries the carrier fields and a list of tracking entries.
 */
package com.eldatro.riskconsult.entity.commont

data class LogisticsInfoBeen(
    var msg: String = "",
    var result: Result = Result(),
    var status: Int = 0
) {
    data class Result(
        var deliverystatus: Int = 0,
        var list: MutableList<Logistics> = mutableListOf(),
        var logo: String = "",
        var number: String = "",
        var type: String = "",
        var typename: String = ""
    ) {
        /**
         * Each tracking entry keeps its status and time as text; md and hs start as "00-00" and
         * "00:00" until set.
         */
        data class Logistics(
            var status: String = "",
            var time: String = "",
            var md: String = "00-00",
            var hs: String = "00:00"
        )
    }
}
