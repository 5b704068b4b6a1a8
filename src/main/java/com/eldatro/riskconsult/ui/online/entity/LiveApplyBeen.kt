/*
 * Mutable apply record; every field has a default, so no-argument construction works.
 */
package com.eldatro.riskconsult.ui.online.entity

data class LiveApplyBeen(
        var id: String = "",
        var remark: String = "",
        var startTime: String = "0",
        var status: Int = 0,
        var title: String = ""
)
