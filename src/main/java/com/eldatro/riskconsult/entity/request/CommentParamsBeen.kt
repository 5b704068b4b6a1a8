package com.eldatro.riskconsult.entity.request

import android.os.Parcelable

import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.parcel.Parcelize

/**
 * 类描述 回复参数
 */
@Parcelize
data class CommentParamsBeen(
    var commentId: String? = null,//  是	回复id
    var content: String? = null,// 否	回复内容
    var questionId: String = "",// 是	问题id
    var replayForId: String? = null,// 否	被回复者id
    var replayForName: String? = null,// 否	被回复者名称
    var voiceTime: Int? = null,// 否	语音时长
    var type: Int = 0,// 否	回复类型
    var voicePath: String? = null,// 否	语音路径
    var imgs: MutableList<LocalMedia>? = mutableListOf(),
    var judgeTag: Int = 9999 //1好评 0中评 -1差评
) : Parcelable {
    //转换为回答请求参数
    fun getAnswerParams(): RqAnswerBeen = RqAnswerBeen(
        commentId,
        content,
        questionId,
        replayForId,
        replayForName,
        voiceTime,
        type,
        voicePath
    )
}
