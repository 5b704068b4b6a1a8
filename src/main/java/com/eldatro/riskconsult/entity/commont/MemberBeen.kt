/*
 * Plain mutable record of one member. Every field defaults to zero or an empty string, so it can
 * be built with no arguments.
 */
package com.eldatro.riskconsult.entity.commont

data class MemberBeen(
    var activeScore: Int = 0,
    var createTime: String = "",
    var groupCode: String = "",
    var id: String = "",
    var identity: Int = 0,
    var nickName: String = "",
    var updateTime: String = "",
    var userId: String = "",
    var userLogo: String = "",
    var weight: Int = 0
)
