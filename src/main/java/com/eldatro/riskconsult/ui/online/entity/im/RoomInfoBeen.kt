/*
 * Immutable holder of room values with defaults: each string field defaults to empty or "0", while
 * offsetCount defaults to 100 and fq to 15.
 */
package com.eldatro.riskconsult.ui.online.entity.im

data class RoomInfoBeen(
    val mid: String = "",
    val offsetCount: Int = 100,
    val uc: String = "",
    val mb: String = "0",
    val ub: String = "0",
    val tm: String = "",
    val tmt: String = "",
    val fq: Int = 15,
    val ls: String = "",
    val ap: String = "",
    val bp: String = "",
    val sg: String = "0",
    val cs: String = "0",
    val so: String = "0",
    val stp: String = "0"
)
