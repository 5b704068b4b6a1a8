package com.eldatro.riskconsult.ui.consultation.entity

/**
 * @param type 问诊类型编号
 * @param name 问诊类型
 * @param iconResId 图标id
 */
data class HeadBeen(
        var type : Int = 0,
        var name : String = "",
        var iconResId : Int = 0
)
