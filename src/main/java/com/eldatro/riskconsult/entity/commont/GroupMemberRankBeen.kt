/*
 * Mutable record of one group member, with profile text fields and a maxCoin integer, each
 * defaulting to empty or zero.
 */
package com.eldatro.riskconsult.entity.commont

data class GroupMemberRankBeen(
    var maxCoin: Int = 0,
    var department: String = "",
    var groupCode: String = "",
    var hospitalName: String = "",
    var id: String = "",
    var identity: Int = 0,
    var nickName: String = "",
    var title: String = "",
    var userId: String = "",
    var userLogo: String = ""
)
