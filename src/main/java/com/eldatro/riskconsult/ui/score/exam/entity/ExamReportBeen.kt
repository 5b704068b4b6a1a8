/*
 * Holds an exam id, a group code and an integer status, each defaulting to empty or zero.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class ExamReportBeen(
    var examId: String = "",
    var groupCode: String = "",
    var status: Int = 0
)
