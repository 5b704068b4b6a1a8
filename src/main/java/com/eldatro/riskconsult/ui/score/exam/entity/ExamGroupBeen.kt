package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * A circle (group) the user has taken exams in, with the user's rank, number of exams and average
 * score there (exam/report/group/page).
 */
data class ExamGroupBeen(
    var groupCode: String = "",
    var groupLogo: String = "",
    var groupName: String = "",
    var rank: Int = 0,
    var nickName: String = "",
    var times: Int = 0,
    var avgScore: Double = 0.0,
)
