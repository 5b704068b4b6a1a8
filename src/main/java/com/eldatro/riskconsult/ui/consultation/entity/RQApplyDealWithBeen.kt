/*
 * Holds a status code, an id, a reason text and an optional expected start time.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class RQApplyDealWithBeen(
    // 状态
    var status: Int = 0,
    var id: String = "0",
    // 拒绝或未决原因
    var remark: String = "",
    // 预计接诊时间
    var startTime: String? = null
)
