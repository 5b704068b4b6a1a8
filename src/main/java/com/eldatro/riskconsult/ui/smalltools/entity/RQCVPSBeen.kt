package com.eldatro.riskconsult.ui.smalltools.entity

/**
 * 心血管评分表
 */
data class RQCVPSBeen(
    var edema:Int = 0,//胎儿水肿
    var venousDoppler:Int = 0,//静脉多普勒
    var heartArea:Int = 0,//心胸面积
    var heartFunction:Int = 0,//心功能
    var arteryDoppler:Int = 0,//动脉多普勒
    var score:Int = 0//评分
)
