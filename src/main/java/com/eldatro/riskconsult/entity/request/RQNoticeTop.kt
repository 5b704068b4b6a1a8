/*
 * Request data for a notice: an integer asTop value and an id, both defaulting to zero.
 */
package com.eldatro.riskconsult.entity.request

data class RQNoticeTop(
    var asTop : Int = 0,
    var id : String = "0"
)
