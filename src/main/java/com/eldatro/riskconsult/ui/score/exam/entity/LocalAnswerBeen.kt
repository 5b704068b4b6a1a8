/*
 * Holds one locally saved exam answer, with the question type and any fill-in text and answer
 * range.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import com.dratetix.lib_common.utils.SharedPreferencesHelper

/**
 * 描述	本地考试记录
 */
data class LocalAnswerBeen(
    var groupCode: String = "",
    var examId: String = "",
    var questionType: Int = 0,
    var questionId: String = "",
    var answerContent: String = "",
    var fillQuestion: String = "",
    var fillAnswerRang: String = ""
){
    /**
     * Builds a per-user key by joining the user id, groupCode, examId and questionId with
     * underscores.
     */
    fun getMixId(): String {
        return "${SharedPreferencesHelper.getUserId()}_${groupCode}_${examId}_${questionId}"
    }
}
