/*
 * Mutable record of user profile text fields and an asJoin integer; userId alone defaults to "0",
 * not empty.
 */
package com.eldatro.riskconsult.entity.commont

data class GroupSearchMemberBeen(
    var asJoin: Int = 0,
    var department: String = "",
    var hospitalName: String = "",
    var nickName: String = "",
    var title: String = "",
    var userId: String = "0",
    var userLogo: String = ""
)
