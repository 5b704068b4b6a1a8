package com.eldatro.riskconsult.entity.commont

//hCG测试结果
data class HCGResultBeen(
    var value1: String = "",
    var value2: String = "",
    var day1: String = "",
    var day2: String = "",
    var hour: String = "" //时
)
