/*
 * Request data whose fields all have defaults, so it can be built with no arguments.
 */
package com.eldatro.riskconsult.entity.request

data class RQUnityBeen(
    var name : String = "",//消息接收者名字
    var secret: String = "",//消息接收者快推token
    var type: Int = 0,//消息的类型
)
