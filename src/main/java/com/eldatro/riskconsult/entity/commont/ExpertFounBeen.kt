package com.eldatro.riskconsult.entity.commont

/**
 * 专家信息
 * */
data class ExpertFounBeen(
    var asSymposia: Int = 0,
    /**
     * 市
     */
    var city: String = "",
    var currentAsSymposia: Boolean = false,
    var department: String = "",
    /**
     * 专家ID
     */
    var expId: String = "",
    /**
     * 专家名称
     */
    var expertName: String = "",
    /**
     * 专家级别
     */
    var expertRank: String = "",
    var headPortraitUrl: String = "",
    /**
     * 医院ID
     */
    var hospitalId: String = "",
    /**
     * 医院名称
     */
    var hospitalName: String = "",
    var introduction: String = "",
    /**
     * 省
     */
    var province: String = "",
    var symposiaEnd: String = "",
    var symposiaStart: String = "",
    var title: String = "",
    var userId: String = "",
    var asInvitation: Boolean = false
)
