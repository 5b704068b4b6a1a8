package com.eldatro.riskconsult.entity.request

import com.eldatro.riskconsult.utils.AppHelper

//验证码登录
data class RQCodeLoginBeen(
        var code: String = "",
        var phoneNumber: String = "",
        var deviceId: String = AppHelper.getDeviceId()
)
