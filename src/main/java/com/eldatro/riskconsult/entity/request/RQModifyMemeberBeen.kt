/*
 * Request data pairing a user with a group; identity may be null and defaults to zero.
 */
package com.eldatro.riskconsult.entity.request

data class RQModifyMemeberBeen(
    var groupCode: String = "",
    var identity : Int? = 0,
    var userId: String = ""
)
