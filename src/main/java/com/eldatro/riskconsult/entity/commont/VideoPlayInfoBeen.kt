/*
 * Carries a video's playback progress, with every field a string defaulting to "0".
 */
package com.eldatro.riskconsult.entity.commont

data class VideoPlayInfoBeen(
    var examId: String = "0",//课程ID（用于获取题目的字段）
    var indexId: String = "0",//视频ID：hsuid
    var curTime: String = "0",//当前播放到哪一秒
    var maxTime: String = "0"
)
