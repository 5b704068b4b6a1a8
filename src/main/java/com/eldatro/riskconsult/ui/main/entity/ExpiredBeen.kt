/*
 * Holds asVip, authEndTime and asExpert, with defaults of 0, "0" and false.
 */
package com.eldatro.riskconsult.ui.main.entity

data class ExpiredBeen(
    var asVip: Int = 0,
    var authEndTime: String = "0",
    var asExpert: Boolean = false
)
