/*
 * Holds every part of a video comment, including voice, images and voice length, and maps it to
 * two narrower parameter types through toLectureParams and toSmallParams.
 */
package com.eldatro.riskconsult.ui.college.entity

import com.dratetix.lib_common.entity.MultipleFileIm

data class RQVideoCommentAllBeen(
        var id:String="",//视频id
        var commentType:Int=0,
        var contentType:Int=0,
        var textContent:String?=null,
        var voiceContent:String?=null,
        var imageList:List<MultipleFileIm>?=null,
        var commentId:String?=null,
        var replayForId:String?=null,
        var voiceTime:String?=null
){
    /**
     * Both conversions keep only ids, types and text, and turn null text into an empty string; id
     * fills the first slot, which RQVideoCommentBeen names videoId.
     */
    fun toLectureParams() = RQLectureVideoCommentBeen(
            id,commentType,contentType,textContent?:"",commentId,replayForId
    )
    fun toSmallParams() = RQVideoCommentBeen(
            id,commentType,contentType,textContent?:"",commentId,replayForId
    )
}
