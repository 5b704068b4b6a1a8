/*
 * Records one request's URL, result code and error message, stamped with local time when built
 * without timeStr.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import java.text.SimpleDateFormat

data class UrlLogBeen(
    var url : String = "",
    var resCode : String = "",
    var errMsg : String = "",
    var timeStr : String = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(System.currentTimeMillis())
)
