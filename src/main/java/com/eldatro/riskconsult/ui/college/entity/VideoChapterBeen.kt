/*
 * Holds one video chapter's counts and metadata, plus helpers that turn them into display text.
 */
package com.eldatro.riskconsult.ui.college.entity

import com.dratetix.lib_common.utils.TimeUtils

data class VideoChapterBeen(
    var collectNum: Int = 0,
    var commentNum: Int = 0,
    var coverUrl: String = "",
    var id: String = "",
    var pushTime: String = "0",
    var readNum: Int = 0,
    var thumbNum: Int = 0,
    var title: String = "",
    var userName: String = ""
) {
    /**
     * Parses pushTime with toLong, so it must hold digits; the default "0" parses, but an empty
     * string throws NumberFormatException.
     */
    fun releaseTimeStr() = TimeUtils.formatTime(pushTime.toLong(), "yyyy.MM.dd")
    fun watchStr() = "${readNum}人观看"
    /**
     * Always returns the same text, since the class stores no duration.
     */
    fun durationStr() = "暂无"

}
