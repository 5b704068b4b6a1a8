/*
 * Holds one logged behavior with the question's and answer's ids, text and images, plus the
 * question type.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import java.text.SimpleDateFormat

/**
 * timeStr defaults to the construction moment, formatted as yyyy-MM-dd-HH:mm:ss by
 * SimpleDateFormat in the default locale.
 */
data class OperationLogBeen(
    var answerId: String = "",
    var answerStr: String = "",
    var answerImages: String = "",
    var questionId: String = "",
    var questionStr: String = "",
    var questionImages: String = "",
    var questionType: String = "",
    var behavior: String = "",
    var timeStr: String = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(System.currentTimeMillis())
)
