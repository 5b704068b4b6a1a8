/*
 * Describes one article entry and derives display text for its read count and publish time.
 */
package com.eldatro.riskconsult.ui.consultation.entity

import com.dratetix.lib_common.utils.TimeUtils

data class TCArticleBeen(
    /**
     * 封面地址
     */
    var coverUrl: String = "",
    /**
     * 发布时间(时间戳)
     */
    var customTime: String = "0",
    var dgId: String = "0",
    var id: String = "0",
    var paragraphType: Int = 0,
    /**
     * 阅读数
     */
    var readNum: Int = 0,
    var resType: Int = 0,
    /**
     * 标题
     */
    var title: String = "",
) {
    /**
     * For example, readNum 12 gives "12人阅读".
     */
    val readStr get() = "${readNum}人阅读"

    /**
     * Parses the text timestamp to Long before formatting; the default "0" gives timestamp zero.
     */
    val timeStr get() = TimeUtils.formatTime(customTime.toLong())
}
