/*
 * Carries a message string and an integer type, defaulting to empty and zero.
 */
package com.eldatro.riskconsult.entity.commont

data class UnityBeen(
    var msg: String = "",
    var type: Int = 0
)
