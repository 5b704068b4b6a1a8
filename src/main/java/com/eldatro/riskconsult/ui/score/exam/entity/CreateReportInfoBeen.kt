/*
 * Holds report figures: counts, average time, beat and right percentages, and a title.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class CreateReportInfoBeen(
    var allNum: Int = 0,
    var avgTime: Int = 0,
    var beatPercent: Float = 0f,
    var examNum: Int = 0,
    var rightNum: Int = 0,
    var rightPercent: Float = 0f,
    var title: String = ""
)
