package com.eldatro.riskconsult.ui.score.exam.entity

/**
 *   desc   : 是否领取过证书
 */
data class CertificateHaveBeen(
    var asPass: Boolean = false,
    var extInfo: String = "",
    var msg: String = "",
    var type: Int = 0
)
