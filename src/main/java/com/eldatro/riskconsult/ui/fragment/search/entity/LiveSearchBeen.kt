package com.eldatro.riskconsult.ui.fragment.search.entity

/**
 * 描述　:直播搜索结果实体
 */
data class LiveSearchBeen (
        var coverUrl:String="",
        var id:String="",
        var resType:Int=0,
        var title:String="",
        var typeName:String="",
        var ueScore:Double=0.0,
        var updateTime:String="",
        var liveStatus:Int = 0,
        var liveType:Int = 0,
        var downTimes:Int = 0,
        var asOpen:Boolean=false,
        var asEnrol:Boolean=false,
        var isShowDivider:Boolean=true,
        var ssTitle: CharSequence? = null)
