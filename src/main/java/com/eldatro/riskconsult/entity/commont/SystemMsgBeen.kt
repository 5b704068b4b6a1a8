/*
 * Holds one system message record; every field has a default, so it can be built with no
 * arguments.
 */
package com.eldatro.riskconsult.entity.commont

data class SystemMsgBeen(
        var body: String = "",
        var createTime: String = "",
        var createUser: String = "",
        var deviceType: Int = 1,
        var extParameters: String = "",
        var id: String = "",
        var messType: Int = 0,
        var pushStatus: Int = 0,
        var pushTime: String = "",
        var title: String = "",
        var updateTime: String = "",
        var updateUser: String = "",
        var isHistory: Boolean = false
)
