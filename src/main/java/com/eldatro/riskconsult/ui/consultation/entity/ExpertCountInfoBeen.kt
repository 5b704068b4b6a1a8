package com.eldatro.riskconsult.ui.consultation.entity

/**
 * @param applyTimes 申请就诊次数
 * @param cancelTimes 取消就诊次数
 * @param diagTimes 诊断次数
 * @param diagCoin 问诊币
 */
data class ExpertCountInfoBeen(
        var applyTimes : String = "0",//申请就诊次数
        var cancelTimes : String = "0",//取消就诊次数
        var diagTimes : String = "0",//诊断次数
        val diagCoin : String="0"//问诊币
)
