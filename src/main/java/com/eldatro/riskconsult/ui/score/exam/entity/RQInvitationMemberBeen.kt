/*
 * Holds exam, group and user IDs, each defaulted so an empty instance can be built.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class RQInvitationMemberBeen(
    var examId: String = "0",       //考核ID
    var groupCode: String = "",     //班级code
    var userId: String = "0"        //已选定的学生ID（userId，不是studentId）
)
