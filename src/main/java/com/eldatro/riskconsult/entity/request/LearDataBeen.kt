/*
 * Pairs a test id with an index id as a mutable data holder.
 */
package com.eldatro.riskconsult.entity.request

data class LearDataBeen(
    var examId:String="",//测试id
    var indexId:String = ""
)
