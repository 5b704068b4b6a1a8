package com.eldatro.riskconsult.entity.commont

/**
 * 首页数据实体
 */
data class HomeDataBeen(
        var coin: Int = 0,
        var pageList: MutableList<PageBeen> = mutableListOf(),
        var pageList2: MutableList<Any> = mutableListOf(),
        var bannerList: MutableList<BannerBeen> = mutableListOf(),
        var notice: NoticeBeen = NoticeBeen(),
        var location: LocationBeen = LocationBeen(),
        var recentlyPage: MutableList<ArticleUpdateBeen> = mutableListOf()
)
