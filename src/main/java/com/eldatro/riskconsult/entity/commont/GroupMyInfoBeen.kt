/*
 * Mutable record of a userId with integer coin, maxCoin, rank and identity.
 */
package com.eldatro.riskconsult.entity.commont

data class GroupMyInfoBeen(
    var coin: Int = 0,
    var identity: Int = 0,
    var maxCoin: Int = 0,
    var rank: Int = 0,
    var userId: String = ""
)
