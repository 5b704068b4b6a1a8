package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

/**
 * 医院数据
 */
data class HospitalBeen(
    var adept: String = "",
    var city: String = "",
    var createTime: String = "",
    var createUser: String = "",
    var id: String? = null,
    var name: String = "",
    var officialWebsite: String = "",
    var province: String = "",
    var rank: String = "",
    var updateTime: String = "",
    var updateUser: String = ""
): BaseSelectBean()
