/*
 * Records one exam operation as string fields: the question and answer ids, texts, images and
 * type, plus a behavior value.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import java.text.SimpleDateFormat

/**
 * Every field has a default, and timeStr is set from the current time when the object is
 * constructed.
 */
data class OperationLogBeen2(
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
