/*
 * Holds one group chat's details in a data class whose fields are all mutable and defaulted, so it
 * can be built with no arguments.
 */
package com.eldatro.riskconsult.entity.commont

data class GroupDetailsBeen(
    var showSize: Int = 0,
    var asAnonymous: Int = 0,
    var createTime: String = "",
    //创建人id
    var createUser: Int = 0,
    var creater: Int = 0,
    //群聊code
    var groupCode: String = "",
    var groupLogo: String = "",
    //群聊id
    var id: String = "",
    var level: Int = 0,
    var name: String = "",
    var notice: String = "",
    var updateTime: String = "",
    var updateUser: Int = 0
)
