package com.eldatro.riskconsult.entity.request

/**
 * 类描述 心理档案 关键词实体
 */
data class KeyWordsBeen(
    var type: Int,//0关注 1求助 2倾诉
    var word: String = "",//关注词
)
