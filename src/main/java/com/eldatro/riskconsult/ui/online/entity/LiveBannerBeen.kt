/*
 * Mutable banner record for a live item, with every field defaulted so it can be built without
 * arguments.
 */
package com.eldatro.riskconsult.ui.online.entity

/**
 * hotNum and startTime are strings defaulting to "0", while enrolNum and studyNum are Ints.
 */
data class LiveBannerBeen(
        var department: String = "",
        var endTime: String = "",
        var enrolNum: Int = 0,
        var hotNum: String = "0",
        var asEnrol: Boolean = false,
        var heardUrl: String = "",
        var id: String = "",
        var lecturer: String = "",
        var liveStatus: Int = 0,
        var liveType: Int = 0,
        var startTime: String = "0",
        var studyNum: Int = 0,
        var title: String = "",
        var weight: Int = 0,
        var coverUrl: String = ""
)
