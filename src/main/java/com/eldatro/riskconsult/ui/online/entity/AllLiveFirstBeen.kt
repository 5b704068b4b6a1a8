package com.eldatro.riskconsult.ui.online.entity

/**
 * @description: 精彩回顾和直播预告的实体
 */
data class AllLiveFirstBeen(
        var futureData: LiveListBeen<AllLiveBeen> = LiveListBeen(),
        var pastDataData: LiveListBeen<AllLiveBeen> = LiveListBeen()
)
