/*
 * Request data class carrying one answer id for a voice entry.
 */
package com.eldatro.riskconsult.entity.request

data class VoiceTimesBeen(
        var answerId: String = ""   //语音id
)
