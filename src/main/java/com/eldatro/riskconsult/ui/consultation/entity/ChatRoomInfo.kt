/*
 * Holds a chat room's id, status and tip text as strings.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class ChatRoomInfo(
        var roomId: String = "0",
        var chatStatus: String = "0",
        var tipInfo: String = ""
)
