/*
 * Data holder for a notice: a show flag, an image, a page id, a numeric type and a link, all
 * mutable.
 */
package com.eldatro.riskconsult.entity.commont

data class NoticeBeen(
        var asShow: Boolean = false,
        var img: String = "",
        var pageId: String = "",
        var noticeType: Int = 0,
        var linkurl: String = ""
)
