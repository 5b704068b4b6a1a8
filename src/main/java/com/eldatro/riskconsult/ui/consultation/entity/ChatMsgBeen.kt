/*
 * Tags a chat message with its kind, which is text by default.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class ChatMsgBeen(var msgType: MsgType = MsgType.TEXT) {


    enum class MsgType {
        TEXT, IMG, VOICE, VIDEO, TIME
    }

}
