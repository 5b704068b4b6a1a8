/*
 * Holds one record of string and integer fields as a mutable data class whose properties all have
 * defaults, so it can be built empty and filled in later.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * Since every parameter has a default, the JVM also gets a no-argument constructor; equals,
 * hashCode and copy cover all seventeen properties, including rank.
 */
data class ExamMemberBeen(
    var createTime: String = "",
    var createUser: String = "0",
    var duration: Int = 0,
    var endTime: String = "",
    var examinationId: String = "0",
    var groupCode: String = "",
    var id: String = "0",
    var identity: Int = 0,
    var nickName: String = "",
    var score: String = "0",
    var startTime: String = "",
    var status: Int = 0,
    var updateTime: String = "",
    var updateUser: String = "0",
    var userId: String = "0",
    var userLogo: String = "",
    var rank: Int = 0
)
