package com.eldatro.riskconsult.entity.commont

/**
 * 公式计算
 */
data class PretermRiskResultBeen(
    var result1:Double=0.0,
    var result2:Double=0.0,
    var result3:Double=0.0,
    var result4:Double=0.0
)
