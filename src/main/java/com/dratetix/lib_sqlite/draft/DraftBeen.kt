package com.dratetix.lib_sqlite.draft

/**
 * @description：草稿
 */
data class DraftBeen(
    var id: String = "",
    var content: String = "",
    var imgPath: String = ""
)
