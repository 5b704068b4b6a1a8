package com.eldatro.riskconsult.entity.commont

/**
 * 专家发布的动态
 */
data class ExpertReleaseBeen(
    var atcType: Int = 0,
    var auditStatus: Int = 0,
    var authorId: String = "",
    var authorName: String = "",
    var coverUrl: String = "",
    var createTime: String = "",
    var id: String = "",
    var readNum: Int = 0,
    var title: String = "",
    var paragraphType: Int = 0
)
