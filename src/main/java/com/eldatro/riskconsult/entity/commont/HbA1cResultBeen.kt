package com.eldatro.riskconsult.entity.commont

//HbA1c测试结果
data class HbA1cResultBeen(
        var result1: String = "0.0",//第一条结果记录
        var result2: String = "0.0",//第二条结果记录
        var result3: String = "0.0",//第三条结果记录
        var result4: String = "0.0"//第四条结果记录
)
