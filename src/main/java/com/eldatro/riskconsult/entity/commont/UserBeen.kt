/*
 * Holds one user's profile and account fields as mutable properties, each with a default, so an
 * instance can be created empty and filled in field by field.
 */
package com.eldatro.riskconsult.entity.commont

/**
 * Because every parameter has a default, the JVM also gets a no-argument constructor. The
 * generated equals, hashCode and copy use all properties. Only headPortraitUrl, credentialsUrl and
 * hospitalId accept null, yet even these start as an empty string.
 */
data class UserBeen (
    var asAdmin: Boolean = false,
    var asExpert: Boolean = false,
    var authEndTime: String = "0",
    var coin: Int = 0,
    var department: String = "",
    var expertId: String = "",
    var fansCount: Int = 0,
    var focusTargetCount: Int = 0,
    var gender: String = "0",
    var headPortraitUrl: String? = "",
    var hospitalName: String = "",
    var invitationCode: String = "",
    var loginName: String = "",
    var realName: String = "",
    var roleName: String = "",
    var roles: List<String> = listOf(),
    var telNum: String = "",
    var title: String = "",
    var asVip: Int = 0,
    var thumbCount: Int = 0,
    var credentialsUrl: String? = "",
    var asUpdate: String = "1",
    var email: String = "",
    var hospitalId: String? = "",
    var isModify: Boolean = false,
    var asHeadDefault: Boolean = true
)
