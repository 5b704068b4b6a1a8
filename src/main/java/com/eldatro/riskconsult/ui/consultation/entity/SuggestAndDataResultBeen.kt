/*
 * Two feedback flags, both false until set; no other logic here.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class SuggestAndDataResultBeen(
    /**
     * 会员建议是否被采纳
     */
    var suggestResult: Boolean = false,
    /**
     * 数据提供是否有用
     */
    var dataResult: Boolean = false,
)
