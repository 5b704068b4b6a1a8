/*
 * Holds coin counts, a group size and a mutable TaskBeen list.
 */
package com.eldatro.riskconsult.entity.commont

class TaskAllBeen(
    var curCoin: Int = 0,
    var groupSize: Int = 0,
    var maxCoin: Int = 0,
    var todayCoin: Int = 0,
    var userTodayCoinDetailList: MutableList<TaskBeen> = mutableListOf()
)
