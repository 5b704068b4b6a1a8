package com.eldatro.riskconsult.entity.request

// 风险计算器
data class RQCalculatorTaskBeen(
        var toolId :String = "0"        //计算器工具id
)
