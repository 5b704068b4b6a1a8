package com.eldatro.riskconsult.ui.online.entity

/**
 * Each flag uses 0 for off and 1 for on, and all default to off.
 */
data class RemindBeen(
    var examRemind: Int = 0,//考试提醒 0关闭 1开启
    var liveRemind: Int = 0,//直播提醒 0关闭 1开启
    var diagRemind: Int = 0//系统提醒 0关闭 1开启
)
