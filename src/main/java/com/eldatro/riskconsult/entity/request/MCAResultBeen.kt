package com.eldatro.riskconsult.entity.request

/**
 * 类描述 提交的测试分数实体
 */
data class MCAResultBeen(
    var psv:String = "0.0",//分数
    var ex:String = "未知"//评价
)
