/*
 * Text-only video comment parameters; toSmallParams fills these fields by position, so reordering
 * them changes that mapping.
 */
package com.eldatro.riskconsult.ui.college.entity

data class RQVideoCommentBeen(
        var videoId:String="",
        var commentType:Int=0,
        var contentType:Int=0,
        var content:String="",
        var commentId:String?=null,
        var replayForId:String?=null
)
