/*
 * Plain data holder for a model string, order and type, defaulting to empty and zero.
 */
package com.eldatro.riskconsult.entity.commont

data class HomeHeadBeen(
        var model: String = "",
        var order: Int = 0,
        var type: Int = 0
)
