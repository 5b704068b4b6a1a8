/*
 * Holds a target's ids, url and two integer type codes.
 */
package com.eldatro.riskconsult.entity.commont

data class TargetBeen(
    var indexId: String = "",
    var atcType: Int = 0,
    var userId: String = "",
    var url: String = "",
    var paragraphType: Int = 0,
    var questionId: String = "",
    var pageId: String = "",
    var liveTime: String,
)
