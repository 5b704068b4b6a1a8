package com.eldatro.riskconsult.ui.consultation.entity

/**
 * @param id 职称id
 * @param name 显示在界面上的职称
 */
data class ExpertTitleBeen(
        var id : String = "",
        var name : String = ""
)
