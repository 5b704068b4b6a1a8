/*
 * Holds a single task identifier string, empty by default.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class CheckFaceResultBeen(
    var taskId: String = ""
)
