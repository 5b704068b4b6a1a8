/*
 * Holds one answer record with its question, author and hospital details; every property defaults
 * to zero or empty.
 */
package com.eldatro.riskconsult.entity.commont

/**
 * isVoice is true only when type equals 1, so the default type of 0 and any other value count as
 * non-voice.
 */
data class MyAnswerBeen(
    var asDelete: Int = 0,
    var asEssence: Int = 0,
    var content: String = "",
    var department: String = "",
    var headUrl: String = "",
    var hospitalName: String = "",
    var id: String = "",
    var praisedNum: Int = 0,
    var questionAsDelete: Int = 0,
    var questionId: String = "",
    var questionTitle: String = "",
    var technicalTitle: String = "",
    var type: Int = 0,
    var userId: String = "",
    var userName: String = "",
    var voiceTime: Int = 0
) {
    //语音回复
    fun isVoice(): Boolean = type == 1
}
