/*
 * Plain holder for a measurement's week, day, value, percent and z-score.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

data class UAPIParamsBeen(
    var day: Int = 0,
    var measureVal: Float = 0f,
    var percent: String = "",
    var week: Int = 0,
    var zScore: Float = 0f
)
