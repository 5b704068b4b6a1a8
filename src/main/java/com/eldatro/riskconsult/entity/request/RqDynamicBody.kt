/*
 * Request body for commenting on the post named by talkId. Its commentId and replayFor fields are
 * optional and default to null.
 */
package com.eldatro.riskconsult.entity.request

data class RqDynamicBody(
    var talkId:String = "",
    var content:String = "",
    var commentId:String? = null,
    var replayForId:String? = null,
    var replayForName:String? = null
){
    override fun toString(): String {
        return "RqDynamicBody(talkId=$talkId, content=$content, commentId=$commentId, replayForId=$replayForId, replayForName=$replayForName)"
    }
}
