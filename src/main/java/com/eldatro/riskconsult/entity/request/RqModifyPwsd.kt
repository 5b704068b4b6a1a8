/*
 * Carries three strings, code, phoneNumber and pwd, each defaulting to empty.
 */
package com.eldatro.riskconsult.entity.request

data class RqModifyPwsd(
        var code: String = "",
        var phoneNumber: String = "",
        var pwd: String = ""
)
