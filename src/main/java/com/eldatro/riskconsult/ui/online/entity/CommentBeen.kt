/*
 * Holds one comment record as a mutable data class; every property has a default, so an instance
 * can be built with no arguments and filled afterwards.
 */
package com.eldatro.riskconsult.ui.online.entity

data class CommentBeen(
    var asDelete: Int = 0,
    var asThumb: Boolean = false,
    var commentType: Int = 0,
    var content: String = "",
    var contentType: Int = 0,
    var fromUserId: String = "",
    var fromUserName: String = "",
    var id: String = "",
    var liveId: String = "",
    var nodeSize: Int = 0,
    var sendTime: String = "",
    var thumbNum: Int = 0,
    var fromUserAvatar: String = ""
)
