/*
 * Carries one exam data payload, with its ExamDataBeen entries, model, extra info and order.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class NetExamDataBeen(
    var articleType: Int = 0,
    var examDataInfos: List<ExamDataBeen> = emptyList(),
    var model: String = "",
    var moreInfo: String = "",
    var order: Int = 0,
)
