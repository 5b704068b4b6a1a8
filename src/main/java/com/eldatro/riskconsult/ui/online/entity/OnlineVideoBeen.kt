package com.eldatro.riskconsult.ui.online.entity

/**
 * Every field has a default, so an instance can be built with no arguments and any field missing
 * from the source keeps its default. hotNum is a String defaulting to "0", unlike the Int
 * counters; isShowUnderline defaults to true.
 */
data class OnlineVideoBeen(
    var auditStatus : Int = 0,//	number
    var authorId : String = "",//	string
    var authorName : String = "",//	string
    var commentNum : Int = 0,//	number
    var coverUrl : String = "",//	string	封面图片
    var createTime : String = "",//	string	创建时间
    var department : String = "",//	string	科室
    var duration : String = "",//	string	时长
    var headUrl : String = "",//	string
    var hospitalName : String = "",//	string
    var id : String = "",//	string
    var keyWords : String = "",//	string	关键字
    var orgAuthorName : String = "",//	string
    var paragraphType : Int = 0,//	number
    var price : Int = 0,//	number	价格
    var readNum : Int = 0,//	number	阅读数
    var hotNum : String = "0",//	string
    var technicalTitle : String = "",//	string
    var thumbNum : Int = 0,//	number	点赞数
    var title : String = "",//	string
    var topNum : Int = 0,//	number
    var userAsDelete : Int = 0,
    var isShowUnderline: Boolean = true
)
