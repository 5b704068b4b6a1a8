package com.eldatro.riskconsult.widget.input.entity

/**
 * 草稿数据库保存实体类
 */
data class DraftBeen(
    var id: String="",
    var content: String=""
)
