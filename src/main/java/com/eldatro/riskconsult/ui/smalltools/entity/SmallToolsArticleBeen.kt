/*
 * Holds one article item and formats its read count and stored time for display.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.dratetix.lib_common.utils.TimeUtils

data class SmallToolsArticleBeen(
    var coverUrl: String = "",
    var customTime: String = "",
    var id: String = "",
    var paragraphType: Int = 0,
    var readNum: Int = 0,
    var resType: Int = 0,
    var title: String = ""
) {
    fun readStr() = "${readNum}人阅读"

    /**
     * An empty or non-numeric customTime throws in toLong, giving empty text.
     */
    fun timeStr() = try {
        TimeUtils.formatTime(customTime.toLong())
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
