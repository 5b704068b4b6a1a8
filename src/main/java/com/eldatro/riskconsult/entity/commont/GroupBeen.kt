package com.eldatro.riskconsult.entity.commont

//群聊信息
data class GroupBeen(
    var amount: Int = 0,
    var asAnonymous: Int = 0,
    var createTime: String = "",
    var createUser: Int = 0,
    var creater: Int = 0,
    var groupCode: String = "",//群聊code
    var groupLogo: String = "",//群聊头像
    var id: String = "",//群聊id
    var level: Int = 0,
    var name: String = "",//群聊名称
    var notice: String = "",
    var updateTime: String = "",
    var updateUser: Int = 0,
    var identity: Int = 0,
    var asJoin:Int = 0//是否加入该群

)
