package com.eldatro.riskconsult.ui.online.entity

/**
 * 直播信息参数
 */
data class LiveInfoParams(
    /**直播Id */
    var liveId: String="",
    /**昵称 */
    var userName: String="",
    /**手机号 */
    var userTel: String="",
    /**身份证号 */
    var identityCode: String="",
    var administrative: String="",
    /**工作单位 */
    var workUnit: String="",
    /**职称 */
    var title: String=""
)
