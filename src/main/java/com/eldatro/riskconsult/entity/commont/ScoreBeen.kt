/*
 * Pairs a day's final score with the highest score that day.
 */
package com.eldatro.riskconsult.entity.commont

data class  ScoreBeen(

    var curCoin:Int = 0,                    //当天最终得分
    var maxCoin:Int = 0                     //当天获得最高分数

)
