/*
 * Mutable holder for a file URL, a forbid flag and an update time.
 */
package com.eldatro.riskconsult.entity.commont

data class FaceBeen(
    var fileUrl: String = "",
    var forbid: Boolean = false,
    var updateTime: String = ""
)
