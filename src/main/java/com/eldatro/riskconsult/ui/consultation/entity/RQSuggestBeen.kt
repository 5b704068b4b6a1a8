/*
 * Carries diagnosis text for one application id, with resultType defaulting to 1.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class RQSuggestBeen(
    // 申请列表的Id
    var applyId: String = "0",
    // 诊断内容
    var msg: String = "",
    var resultType: Int = 1
)
