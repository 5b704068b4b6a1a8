/*
 * Holds a mutable asDown integer, defaulting to 0, alongside a msg string.
 */
package com.eldatro.riskconsult.entity.commont

data class ArticleDownloadBeen(
    var asDown: Int = 0,
    var msg: String = ""
)
