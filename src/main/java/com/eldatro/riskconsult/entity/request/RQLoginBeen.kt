/*
 * Holds loginName and pwd; deviceId defaults to AppHelper.getDeviceId(), called at construction
 * unless passed in.
 */
package com.eldatro.riskconsult.entity.request

import com.eldatro.riskconsult.utils.AppHelper

data class RQLoginBeen(
        var loginName: String = "",
        var pwd: String = "",
        var deviceId: String = AppHelper.getDeviceId()
)
