package com.eldatro.riskconsult.ui.smalltools.entity

/**
 * Rh(D)阴性孕妇抗体测定结果
 */
data class RQAPRPDABeen(
    var calcResult:Int = 0,//计算结果
    var measureVal:Float = 0f,//测定值
    var status:Int = 0,//状态
    var week:Int? = null,//孕周
    var day:Int? = null//孕天数
)
