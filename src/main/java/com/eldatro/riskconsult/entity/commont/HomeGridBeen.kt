package com.eldatro.riskconsult.entity.commont

/**
 * 首页展示的GrideView
 */
data class HomeGridBeen(
        var id: Int = 0,
        var content: String = "",
        var isNew: Boolean = false,
        var isShow: Boolean = false, //是否展示
        var isVIP: Boolean = false,
        var isTest: Boolean = false, //是否为评测中心
        var resId: Int = 0
)
