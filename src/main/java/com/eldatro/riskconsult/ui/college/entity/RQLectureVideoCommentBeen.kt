package com.eldatro.riskconsult.ui.college.entity

/**
 * Data class with defaults, so every field is optional when building a request.
 */
data class RQLectureVideoCommentBeen(
    var chapterId: String = "",
    var commentType: Int = 0,//0专家视频 1专家视频(废) 2专家科普(废) 3医生课堂
    var contentType: Int = 0,
    var content: String = "",//文本或Base64(图片)
    var commentId: String? = null,//回复讲堂id
    var replayForId: String? = null,//回复讲堂对象id
)
