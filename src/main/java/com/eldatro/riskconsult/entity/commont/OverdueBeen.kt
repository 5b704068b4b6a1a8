package com.eldatro.riskconsult.entity.commont

/**
 * type defaults to -1, which is outside the 0–9 consultation states listed below, so it can mean
 * no state was set.
 */
data class OverdueBeen(
    var asVip: Int = 0,//普通用户是否可以签到0 ：不可签到，1：可签到（VIP用户）
    var authEndTime: String = "",//专家认证过期时间
    var hintStr: String = "",//提示
    var asExpert: Boolean = false,//是否已经绑定为专家
    var type: Int = -1,//咨询状态（0:未提问 1: 待专家回复 2：抢答中 3：预约中 4：派发中 5：未派发 6：专家回复 7：待填写 8：回访中 9：已结束）

)
