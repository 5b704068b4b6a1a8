/*
 * Pairs a group code with an exam ID; neither field has a default.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class RQExamStartBeen(
    var groupCode: String,
    var examId: String
)
