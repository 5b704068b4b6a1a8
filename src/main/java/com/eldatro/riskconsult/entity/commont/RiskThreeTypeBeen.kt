package com.eldatro.riskconsult.entity.commont

/**
 * 文章列表单个字段
 */
data class RiskThreeTypeBeen(
    var auditStatus: Int = 0,
    var coverUrl: String = "",
    var createTime: String = "",
    var id: String = "",
    var readNum: Int = 0,
    var title: String = "",
    var paragraphType: Int = 0,
    var aliasName:String = ""
)
