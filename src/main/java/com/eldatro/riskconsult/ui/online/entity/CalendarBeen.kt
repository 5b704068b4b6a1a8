package com.eldatro.riskconsult.ui.online.entity

import com.dratetix.lib_common.entity.BaseSelectBean

import java.util.Date

/**
 * @description: 日历的实体
 */
data class CalendarBeen(
        var week: String = "",//周几
        var day: String = "",//几号
        var moth: String = "",//月份
        var date: Date? = null,//当前日期
        val bannerList: MutableList<LiveBannerBeen> = arrayListOf(),
        var isToday: Boolean = false//是否为今天
) : BaseSelectBean()
