/*
 * Holds one content entry: its author's profile fields, read and comment counts, audit status,
 * cover, duration and price.
 */
package com.eldatro.riskconsult.entity.commont

/**
 * Defaults on every property allow a no-argument constructor.
 */
data class TVContentBeen(
        var auditStatus: Int = 0,
        var authorId: String = "",
        var commentNum: Int = 0,
        var coverUrl: String = "",
        var createTime: String = "",
        var department: String = "",
        var headUrl: String = "",
        var hospitalName: String = "",
        var id: String = "",
        var name: String = "",
        var readNum: Int = 0,
        var technicalTitle: String = "",
        var title: String = "",
        var duration: String = "",
        var price: Double = 0.0
)
