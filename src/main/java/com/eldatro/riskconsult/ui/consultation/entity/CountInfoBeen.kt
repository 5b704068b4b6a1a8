/*
 * Mutable holder of three integer coin counts and group fields; group coin and name default to
 * "0".
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class CountInfoBeen(
        var costDiagCoin: Int = 0,
        var curDiagCoin: Int = 0,
        var maxDiagCoin: Int = 0,
        var groupId: String? = null,
        var groupDiagCoin: String = "0",
        var groupName: String = "0"
)
