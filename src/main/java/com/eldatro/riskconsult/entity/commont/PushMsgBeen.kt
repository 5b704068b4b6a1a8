/*
 * Holds a pushed message's fields and exposes some of them through the SystemMsgBeenIm accessors.
 * The interface content comes from title, the index from indexId and the message type from
 * messType, while atcType and paragraphType pass through unchanged.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_sqlite.msg.SystemMsgBeenIm

data class PushMsgBeen(
        var paragraphType: Int = 0, //类型（段落）
        var atcType: Int = 0,//内容类型
        var messType: Int = 0,//消息类型

        var indexId: String = "",       //内容”key“
        var title: String = "",         //内容”标题“
        var summary: String = "",       //总结
        var questionId: String = "",    //提问Id
        var fromUserId: String = "",
        var toUserId: String = "",
        var talkId: String = "",
        var userId: String = ""
) : SystemMsgBeenIm {

    /**
     * Summary is never returned as content, only title.
     */
    override fun getContent(): String? {
        return title
    }

    override fun getIndex(): String? {
        return indexId
    }

    override fun getMsgType(): Int? {
        return messType
    }

    override fun getAtcType(): Int? {
        return atcType
    }

    override fun getParagraphType(): Int? {
        return paragraphType
    }

    /**
     * Question, user and talk ids are left out, so only types, key, title and summary show.
     */
    override fun toString(): String {
        return "paragraphType=" + paragraphType + ",atcType=" + atcType + ",messType=" + messType + ",indexId=" + indexId + ",title=" + title+",summary="+ summary

    }
}
