/*
 * Holds an outgoing message and converts it to a ChatMessageBeen with me "1" and sendStatus "2".
 * Each instance gets a new random UUID id, which becomes the busId. IMManager.requiredInfo must be
 * non-null whenever pf is left to its default.
 */
package com.eldatro.riskconsult.ui.online.entity.im

import com.obrivex.lib_im.IMManager
import java.util.UUID

/***
 * 发送消息
 */
data class SendMessageBeen(
    var cmd:String = "222",
    var id: String = UUID.randomUUID().toString(),
    var msg: String? = "",
    var tp: String? = "0",
    var ext: String? = null,
    var pf: String = IMManager.requiredInfo!!.channelVersion
){
    fun toChatMessageBeen():ChatMessageBeen{
        val chatMessage = ChatMessageBeen()
        chatMessage.busId = id
        chatMessage.me = "1"
        chatMessage.cmd = cmd
        // A null msg becomes "" and a null tp becomes "0", so the copy carries non-null values
        // there.
        chatMessage.msg = msg?:""
        chatMessage.tp = tp?:"0"
        chatMessage.ext = ext
        chatMessage.sendStatus = "2"
        return chatMessage
    }
}
