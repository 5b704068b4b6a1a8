package com.eldatro.riskconsult.entity.commont

/**
 * 文章
 */
data class ArcticleBeen(
    var auditStatus: Int = 0,
    var coverUrl: String = "",
    var createTime: String = "",
    var customTime: String = "",
    var id: String = "",
    var paragraphType: Int = 0,
    var price: Int = 0,
    var readNum: Int = 0,
    var title: String = "",
    var topNum: Int = 0,
    var asDone: Boolean = false,
    var asNew: Int = 0,
    var asTop: Int = 0,
    var type: Int = 0,
    var isRead: Boolean = false,
    var showLine: Boolean = true
)
