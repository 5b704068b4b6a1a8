package com.eldatro.riskconsult.entity.commont

/**
 * Like the list item but adds detail and innerCover; fields missing from a payload stay at their
 * empty or zero defaults.
 */
data class GoodsDetailsBeen(
    // 已参与人数
    var amount: Int = 0,
    // 开始日期
    var beginTime: String = "",
    // 金币
    var coin: Int = 0,
    // 封面
    var cover: String = "",
    // 详情
    var detail: String = "",
    // id
    var id: String = "",
    // 商品图片（详情才有）
    var innerCover: String = "",
    // 是否结束
    var overFlag: Int = 0,
    // 标题
    var title: String = "",
    // 是否已参与
    var asJoined: Boolean = false
)
