/*
 * Wraps the banner list that fetchData hands to showBanners, empty by default.
 */
package com.eldatro.riskconsult.ui.main.entity

import com.eldatro.riskconsult.entity.commont.BannerBeen

data class MainAdBeen(
    var bannerList:List<BannerBeen> = ArrayList()
)
