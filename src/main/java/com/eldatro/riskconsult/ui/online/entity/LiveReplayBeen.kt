/*
 * Holds one live-stream room or replay entry in a data class whose constructor fields all have
 * defaults, so any of them can be left out.
 */
package com.eldatro.riskconsult.ui.online.entity

/**
 * Equality and copy cover every field, including display flags such as isShowUnderline; asOpen is
 * the only val, so it can't be reassigned after construction.
 */
data class LiveReplayBeen(
    //封面url
    var coverUrl: String = "",
    //科室
    var department: String = "",
    //直播结束时间
    var endTime: String = "",
    //参与人数
    var enrolNum: Int = 0,
    //推流封面图
    var heardUrl: String = "",
    //直播间id
    var id: String = "",
    //主播名
    var lecturer: String = "",
    var liveStatus: Int = 0,
    var liveType: Int = 0,
    //播放流地址
    var playUrl: String = "",
    //直播间key
    var pushSk: String = "",
    //推流地址
    var pushUrl: String = "",
    //直播开始时间
    var startTime: String = "",
    //直播人次
    var studyNum: Int = 0,
    var hotNum: String = "0",
    //直播间副标题
    var subTitle: String = "",
    //直播间标题
    var title: String = "",
    var videoUrl: String = "",
    var weight: Int = 0,
    var replayTypeName: String = "",
    val asOpen: Boolean = false,
    var isShowUnderline: Boolean = true
)
