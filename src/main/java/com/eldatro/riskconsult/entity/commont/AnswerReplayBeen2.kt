/*
 * Holds one reply to a comment, with its author, hospital and thumb details, and builds its
 * display text: a non-empty reply target becomes a clickable name, and voice replies add no text.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan

data class AnswerReplayBeen2(
    var asDelete: Int = 0,
    var asEssence: Int = 0,
    var commentId: String = "",
    var content: String = "",
    var createTime: String = "",
    var department: String = "",
    var headUrl: String = "",
    var hospitalName: String = "",
    var id: String = "",
    var noThumb: Boolean = false,
    var questionId: String = "",
    var technicalTitle: String = "",
    var thumbNum: Int = 0,
    var type: Int = 0,
    var userId: String = "",
    var userName: String = "",
    var replayForId: String? = "",
    var replayForName: String? = "",

    var headImage: String = "",
    var voiceTime: Int = 0,
    var deleteType: Int = 0
){
    /**
     * Only type 1 marks a voice reply; any other value is treated as text.
     */
    fun isVoice() = type==1

    //获取内容，并添加对应的点击事件
    fun getContent(userSp: ClickableSpan): SpannableStringBuilder? {
        // The builder starts with one space, so even a voice reply without a target returns
        // non-empty text.
        val content = SpannableStringBuilder(" ")
        // isEmpty treats both null and an empty string as having no reply target.
        if (TextUtils.isEmpty(replayForName)) {//无回复人直接显示回复内容
            //当内容非语音时显示文字内容
            if (!isVoice()) {
                content.append(this@AnswerReplayBeen2.content)
            }
        } else {//添加额外信息
            content.append("回复 ")//回复
            //添加可点击的字符
            content.append(replayForName, userSp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.append("：")//分割
            //当内容非语音时显示文字内容
            if (!isVoice()) {
                content.append(this@AnswerReplayBeen2.content)
            }
        }
        // Example: target "X" with text reply "ok" gives " 回复 X：ok", where only "X" is clickable.
        return content
    }
}
