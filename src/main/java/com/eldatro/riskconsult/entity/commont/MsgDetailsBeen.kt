/*
 * Holds the fields of one message detail record. Every property is a mutable var with an
 * empty-string or zero default, so the no-argument constructor gives an instance with no null
 * fields.
 */
package com.eldatro.riskconsult.entity.commont

data class MsgDetailsBeen(
    var createTime: String = "",
    var createUser: String = "",
    var fdType: Int = 0,
    var fromUser: String = "",
    var fromUserName: String = "",
    var handleResult: String = "",
    var handleTime: String = "",
    var handler: String = "",
    var handlerName: String = "",
    var id: String = "",
    var image: String = "",
    var remark: String = "",
    var status: Int = 0,
    var tel: String = "",
    var updateTime: String = "",
    var updateUser: String = ""
)
