/*
 * Request body for posting a comment on the item named by indexId.
 */
package com.eldatro.riskconsult.entity.request

data class RqComment(
    var content:String = "",
    var indexId:String = "",
    var commentId:String? = null,
    var replayForId:String? = null,
    var replayForName:String? = null
){
    /**
     * Optional fields that are null print as the text "null".
     */
    override fun toString(): String {
        return "RqComment(content=$content, indexId=$indexId, commentId=$commentId, replayForId=$replayForId, replayForName=$replayForName)"
    }
}
