/*
 * Registration request data; deviceId is read from AppHelper when each instance is built, and
 * deviceType is fixed at 1.
 */
package com.eldatro.riskconsult.entity.request

import com.eldatro.riskconsult.utils.AppHelper

data class RqRegister(
    var deviceId : String = AppHelper.getDeviceId(),
    val deviceType : Int = 1,
    var invitationUseCode : String?  = null,
    var loginName : String = "",
    var password : String = "",
    var telNum : String = "",
    var code : String? = "",
    var password2: String? = "") {
    /**
     * Nulls code and password2 on this same instance and returns it, not a copy, so the caller's
     * object is changed too.
     */
    fun registerData(): RqRegister {
        code = null
        password2 = null
        return this
    }
}
