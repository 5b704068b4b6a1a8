/*
 * Mutable record of a coin amount, two date strings, a remark and tim.
 */
package com.eldatro.riskconsult.entity.commont

data class FinishTaskBeen(
    var coin: Int = 0,
    var date: String = "",
    var dateStr: String = "",
    var remark: String = "",
    var tim: Long = 0L
)
