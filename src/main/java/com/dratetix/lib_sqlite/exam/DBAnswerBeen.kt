/*
 * Carries one saved answer, mirroring a row of the exam answer table, whose primary key is mixId.
 */
package com.dratetix.lib_sqlite.exam

data class DBAnswerBeen(var groupId: String = "",
                        var examId: String = "",
                        var questionType: Int = 0,
                        var questionNum: Int = 0,
                        var questionId: String = "",
                        var answerContent: String = "",
                        var fillQuestion: String = "",
                        var fillAnswerRang: String = "") {

    /**
     * Joins the ids with underscores: g1, e2, q3 give g1_e2_q3.
     */
    val mixId: String
        get() = groupId + "_" + examId + "_" + questionId
}
