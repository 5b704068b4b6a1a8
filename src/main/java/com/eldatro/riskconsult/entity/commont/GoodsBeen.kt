package com.eldatro.riskconsult.entity.commont

/**
 * Every field has a default, so a partly filled payload still builds; empty strings and zeros then
 * mean absent, not real values.
 */
data class GoodsBeen(
    // 已参与人数
    var amount: Int = 0,
    // 开始日期
    var beginTime: String = "",
    // 金币
    var coin: Int = 0,
    // 封面
    var cover: String = "",
    // id
    var id: String = "",
    // 是否结束
    var overFlag: Int = 0,
    // 商品标题
    var title: String = "",
    // 1：限时活动   2:定制礼包  3:物品
    var type: Int = 0,
    // 是否已参与
    var asJoined: Boolean = false
)
