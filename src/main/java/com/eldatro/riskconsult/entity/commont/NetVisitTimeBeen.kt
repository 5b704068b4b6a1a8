package com.eldatro.riskconsult.entity.commont

/**
 * level defaults to -1, meaning no slot, and workDay 0 is Sunday.
 */
data class NetVisitTimeBeen(
    var type:Int = 0,
    var workDay:Long = 0,//星期 0为星期日
    var level:Int = -1//-1没号 0未开始 1进行中 2已结束
)
