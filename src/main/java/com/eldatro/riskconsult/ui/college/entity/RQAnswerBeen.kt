package com.eldatro.riskconsult.ui.college.entity

/**发布提问或回答Been*/
data class RQAnswerBeen(
    var answerType: Int = 0,//0讲堂 1楼主
    var contentType: Int = 0,//内容类型(0普通文本 1图片2语音)
    var caseId: String = "0",//讲堂id
    var content: String = "",//文本或Base64(图片或语音)
    var images: String? = null,//list字符串
    var answerId: String? = null,
    var replayForId: String? = null,//回复对象id
    var voiceTime: String? = null
)
