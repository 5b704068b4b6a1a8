package com.eldatro.riskconsult.entity.request

/**
 * @Description 添加公告
 */
data class AddNoticeBeen(
    var asTop:Int = 0,//0 禁止 1 开启
    var groupCode:String="",//群编号
    var notice:String = ""//内容
)
