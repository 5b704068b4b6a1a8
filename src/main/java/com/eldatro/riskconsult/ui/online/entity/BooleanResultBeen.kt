package com.eldatro.riskconsult.ui.online.entity

/**
 * 布尔
 */
data class BooleanResultBeen(
        var success: Boolean = false,
        var msg: String = ""
)
