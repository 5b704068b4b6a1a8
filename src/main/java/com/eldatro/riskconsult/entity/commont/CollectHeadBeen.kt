package com.eldatro.riskconsult.entity.commont

/*帖子收藏列表头部*/
data class CollectHeadBeen(
    var title:String = "",//子标题
    val type:CollectHeadType//类型
)
