/*
 * Plain configuration record in which strings default to empty and both type codes to zero.
 */
package com.eldatro.riskconsult.entity.commont

data class WebBeen(
    var confName:String = "",
    var confType:Int = 0,
    var content:String = "",
    var contentType:Int = 0,
    var createTime:String = "",
    var id:String = "",
    var updateTime:String = ""
)
