/*
 * Plain holder for joining an RTC room; text fields default empty, id and roomId zero.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class RTCRoomInfoBeen(
    //申请问诊说明
    var applyTitle: String = "",
    //问诊记录ID
    var id: String = "0",
    //用于进入RTC房间的房号
    var roomId: Int = 0,
    //当前身份标识
    var userIdentity: String = "",
    //用户身份签名
    var userSig: String = ""
)
