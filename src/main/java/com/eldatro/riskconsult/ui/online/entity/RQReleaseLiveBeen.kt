/*
 * Holds a live session's details, all nullable except annexList, which starts as an empty mutable
 * list.
 */
package com.eldatro.riskconsult.ui.online.entity

data class RQReleaseLiveBeen(
    var endTime: String? = null,
    var introduce: String? = null,
    var liveType: Int? = null,
    var startTime: String? = null,
    var tel: String? = null,
    var title: String? = null,
    var annexList: MutableList<AnnexBeen> = mutableListOf()
) {
    /**
     * One attachment: a file name and URL, both empty by default.
     */
    data class AnnexBeen(
        var fileName: String = "",//文件名
        var fileUrl: String = ""//文件url
    )
}
