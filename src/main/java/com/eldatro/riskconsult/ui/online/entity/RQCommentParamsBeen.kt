/*
 * Mutable holder for a comment or reply on a live session; every field has a default, so an empty
 * instance can be filled in later.
 */
package com.eldatro.riskconsult.ui.online.entity

data class RQCommentParamsBeen(
        var content: String = "",//评论内容
        var liveId: String = "0",//直播id
        var contentType: Int = 0,//	内容类型 0文字 1语音
        var commentType: Int = 0,//0评论 1回复
        var replayForId: String? = null,
        var replayForName: String? = null,
        var images: String? = null,
        var voiceTime: String? = null
)
