/*
 * Holds four mutable Float proportions, each zero unless supplied; only the first three carry
 * risk-level labels.
 */
package com.eldatro.riskconsult.entity.commont

data class GestationResultBeen(
    // 高危占比
    var a: Float = 0f,
    // 中危占比
    var b: Float = 0f,
    // 低低危占比
    var c: Float = 0f,
    var d: Float = 0f
)
