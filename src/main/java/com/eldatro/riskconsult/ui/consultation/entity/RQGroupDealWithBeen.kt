/*
 * Pairs an invitation status with its id; neither field has a default.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class RQGroupDealWithBeen(
    // 邀请状态
    var groupStatus: Int,
    // 邀请id
    var diagId: String,
)
