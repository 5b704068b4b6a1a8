/*
 * Holds a mutable float x/y pair, zero by default, compared by value as a data class.
 */
package com.eldatro.riskconsult.ui.online.entity

data class PointRes(
    var x: Float = 0f,
    var y: Float = 0f
)
