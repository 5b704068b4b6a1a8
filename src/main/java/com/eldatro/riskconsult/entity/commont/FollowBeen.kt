/*
 * Mutable holder for one user's id, name, title, hospital, department and portrait URL, plus focus
 * fields; all default blank.
 */
package com.eldatro.riskconsult.entity.commont

data class FollowBeen(
    var asNoExp: Boolean = false,
    var department: String = "",
    var focusTime: String = "",
    var headPortraitUrl: String = "",
    var hospitalName: String = "",
    var mutualStatus: Int = 0,
    var realName: String = "",
    var title: String = "",
    var userId: String = ""
)
