package com.eldatro.riskconsult.ui.online.entity

/**直播列表的标题*/
data class OnlineHeaderBeen(
    var type:Int = 0,
    var title:String = ""
)
