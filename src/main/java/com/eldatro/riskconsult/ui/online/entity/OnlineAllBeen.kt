package com.eldatro.riskconsult.ui.online.entity

/**直播所有列表对象*/
data class OnlineAllBeen(
    var allLiveList: MutableList<OnlineLiveBeen> = mutableListOf(), //全部直播
    var hotLiveList: MutableList<OnlineLiveBeen> = mutableListOf(), //热门直播
    var relationLiveList: MutableList<OnlineLiveBeen> = mutableListOf(), //相关直播
    var replayLiveList: MutableList<LiveReplayBeen> = mutableListOf(), //回放视频
    var tvList: MutableList<OnlineVideoBeen> = mutableListOf() //域名视频
)
