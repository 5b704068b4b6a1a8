/*
 * Pairs two mutable lists, all lives and replays, each starting empty.
 */
package com.eldatro.riskconsult.ui.online.entity

data class LiveDataBeen(
        var allLiveList: MutableList<OnlineLiveBeen> = mutableListOf(),
        var replayLiveList: MutableList<LiveReplayBeen> = mutableListOf()
)
