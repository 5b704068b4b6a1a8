package com.eldatro.riskconsult.ui.online.entity

/**
 * Every property has a default, so a no-argument constructor exists and absent fields stay empty
 * or zero. hotNum is a String defaulting to "0", unlike the Int counts, and isShowUnderline
 * defaults to true.
 */
data class OnlineLiveBeen(
    var coverUrl: String = "",//	封面URL
    var department: String = "",//	所属科室
    var endTime: String = "",//	直播结束时间
    var enrolNum: Int = 0,//	报名人数
    var asEnrol: Boolean = false,//	否报名
    var heardUrl: String = "",//	主播头像
    var id: String = "",//	直播ID
    var lecturer: String = "",//	主播
    var liveStatus: Int = 0,//	直播状态
    var liveType: Int = 0,//	直播类型
    var playUrl: String = "",//	直播拉流
    var pushSk: String = "", //推流密钥
    var pushUrl: String = "",//	推流链接
    var startTime: String = "",//	直播开始时间
    var studyNum: Int = 0,//	学习人数
    var hotNum: String = "0",//直播热度
    var subTitle: String = "",//副标题
    var title: String = "",//	直播标题
    var weight: Int = 0,
    var replayTypeName: String = "",//正在直播，预约，回放的文字
    var asOpen: Boolean = false,//默认不开启
    var isShowUnderline: Boolean = true,//是否显示下划线
)
