/*
 * Pairs one numeric result value with its suggestion text; value defaults to 0.0.
 */
package com.eldatro.riskconsult.entity.commont

data class InfectedResultBeen(
    var value: Double = 0.0,
    var suggest: String = ""
)
