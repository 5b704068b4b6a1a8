/*
 * Holds a scoring result's score, result code and error message as strings.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import java.text.SimpleDateFormat

/**
 * Each instance built without a timeStr stamps its creation time in the default time zone,
 * formatted year-month-day-hour:minute:second.
 */
data class ResultScoreBeen(
    var score: String = "",
    var resCode: String = "",
    var errMsg: String = "",
    var timeStr: String = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
        .format(System.currentTimeMillis())
)
