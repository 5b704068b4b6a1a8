/*
 * Holds one collected item; all fields default to zero or empty, so it can be built without
 * arguments.
 */
package com.eldatro.riskconsult.entity.commont

data class MyCollectBeen(
    var atcType: Int = 0,
    var coverUrl: String = "",
    var createTime: String = "",
    var indexId: String = "",
    var readNum: Int = 0,// 阅读量
    var title: String = "",
    var paragraphType: Int = 0,
    var asNew: Int = 0 //是否最新
)
