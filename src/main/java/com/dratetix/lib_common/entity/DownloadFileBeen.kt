package com.dratetix.lib_common.entity

/**
 * 下载记录实体类
 */
data class DownloadFileBeen(
    var id: String = "0",
    var start: Long = 0L,
    var length: Long = 0L,
    var finish: Int = 0,
)
