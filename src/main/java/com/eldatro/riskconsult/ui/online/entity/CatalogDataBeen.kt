package com.eldatro.riskconsult.ui.online.entity

import com.dratetix.lib_common.entity.BaseSelectBean

/**
 * @description: 点播课程目录列表的内容
 */
data class CatalogDataBeen(
    var asAllow: Boolean = false,
    var duration: Long = 0,//视频长度
    var id: String = "",
    var level: Int = 0,//等级
    var listType: Int = 0,
    var liveId: String = "",
    var orderNum: Int = 0,
    var skipSecond: Int = 0,
    var title: String = "",//目录题目
    var videoUrl: String = ""//视频播放地址
) : BaseSelectBean()
