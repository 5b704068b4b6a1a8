/*
 * Holds two boolean download flags along with email and message text.
 */
package com.eldatro.riskconsult.entity.commont

data class DownloadInfoBeen(
    var asDown: Boolean = false,
    var asDowned: Boolean = false,
    var email: String = "",
    var msg: String = ""
)
