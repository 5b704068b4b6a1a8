/*
 * Pairs an exam ID with a group code; neither field has a default.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class RQBuildCertificateBeen(
    var examId: String,
    var groupCode: String
)
