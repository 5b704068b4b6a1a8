package com.eldatro.riskconsult.entity.base

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan

import com.eldatro.riskconsult.span.RoundBackgroundColorSpan

/**
 * getReplyId and getReplyName may return null. getContentStr builds the reply text, and every span
 * argument is optional and defaults to null.
 */
interface ReplayIm {

    /**内容id*/
    fun getContentId():String
    /**回复的id*/
    fun getReplyId():String?
    /**回复人名称*/
    fun getReplyName():String?
    /**当前人名称*/
    fun getCurrentName():String
    /**当前的id*/
    fun getCurrentUserId():String
    /**是否是语音*/
    fun isVoice():Boolean
    /**语音*/
    fun getVoice():String
    /**语音的提示内容*/
    fun getVoiceHintStr():String

    /**
     * @param firstSpan 当前人的点击效果
     * @param secondSpan replyName的点击效果
     * @param thirdSpan 第三个点击效果
     * @param roundBackgroundColorSpan 圆角背景效果
     * */
    fun getContentStr(
        firstSpan: ClickableSpan? = null,
        secondSpan: ClickableSpan? = null,
        thirdSpan: ClickableSpan? = null,
        roundBackgroundColorSpan: RoundBackgroundColorSpan? = null
    ): SpannableStringBuilder
}
