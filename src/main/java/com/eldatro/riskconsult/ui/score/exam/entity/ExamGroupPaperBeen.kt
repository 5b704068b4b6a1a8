/*
 * Holds one exam paper's group details, score, rank and timing in mutable fields.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * Every field has an empty or zero default, so it can be built with no arguments; equality
 * compares all thirteen fields.
 */
data class ExamGroupPaperBeen(
    var title: String = "",
    var examId: String = "",
    var groupCode: String = "",
    var groupName: String = "",
    var startTime: String = "",
    var fullScore: Double = 0.0,
    var score: Double = 0.0,
    var rank: Int = 0,
    var duration: Int = 0,
    var questionNum: Int = 0,
    var subTitle: String = "",
    var useDuration: Long = 0L,
    var asCertificate: Boolean = false
)
