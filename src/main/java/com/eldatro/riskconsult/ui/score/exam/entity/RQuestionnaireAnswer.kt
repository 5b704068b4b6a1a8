/*
 * Holds one question's answer as mutable strings, with both ids defaulting to "0".
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class RQuestionnaireAnswer(
    var answers: String = "",
    var optionIds: String = "",
    var qnId: String = "0",
    var questionId: String = "0"
)
