/*
 * Plain holder for a start and end integer pair with two flags.
 */
package com.eldatro.riskconsult.widget.fill

data class AnswerRange(
    var start: Int,
    var end: Int,
    var asRight: Boolean = false,
    var isSelect: Boolean = false,
)
