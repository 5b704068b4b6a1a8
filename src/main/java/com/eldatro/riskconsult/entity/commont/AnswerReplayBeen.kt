/*
 * Holds one reply to an answer's comment and exposes it through ReplayIm and ReplayModelIm. A type
 * of 1 marks the reply as voice, and content is then returned by getVoice. getModelType picks a
 * numeric layout code from whether content is empty, the voice flag and the comma-separated images
 * count. getContentStr builds the display line as "user：text" or "user 回复 target：text", attaching
 * clickable and background spans and supplying defaults for any span the caller passes as null.
 */
package com.eldatro.riskconsult.entity.commont

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.entity.ReplayModelIm
import com.eldatro.riskconsult.entity.base.ReplayIm
import com.eldatro.riskconsult.span.RoundBackgroundColorSpan

/**
 * 回答页面评论回复
 * @property content String
 * @property headUrl String
 * @property id String
 * @property replayForId String?
 * @property replayForName String?
 * @property type Int
 * @property voiceTime String
 * @property userId String
 * @property userName String
 * @property images String
 * @constructor
 */
data class AnswerReplayBeen(
    var content               : String = "",
    var headUrl               : String = "",
    var id                    : String = "",
    var replayForId           : String? = "",
    var replayForName         : String? = "",
    var type                  : Int = 0,
    var voiceTime             : String = "",
    var userId                : String = "",
    var userName              : String = "",
    var images                : String = "",
) : ReplayIm, ReplayModelIm {
    override fun getContentId(): String =
        id
    override fun getCurrentUserId(): String =
        userId
    override fun getCurrentName(): String =
        userName

    /**
     * Only type 1 counts as voice; every other value is treated as text.
     */
    override fun isVoice(): Boolean = type == 1

    override fun getContent(): SpannableStringBuilder? = null

    /**
     * Returns content unchanged whatever type is, so for text replies this is the text itself.
     */
    override fun getVoice(): String = content
    /**
     * For example, a voiceTime of "12" yields "点击收听 12s".
     */
    override fun getVoiceHintStr(): String = "点击收听 " + voiceTime + 's'

    override fun getReplyId(): String? = replayForId
    override fun getReplyName(): String? = replayForName

    /**
     * Empty content is checked before type, so a voice reply with empty content still gets code 2
     * or 6.
     */
    override fun getModelType(): Int {
        return if(TextUtils.isEmpty(content)){
            // Splitting an empty string gives one element, so empty content with no images also
            // returns 2.
            if(images.split(",").size == 1) 2
            else 6
        }else{
            if(type == 1){
                // For a voice reply, images "a,b" splits into two parts, so the result is 7.
                if(TextUtils.isEmpty(images)) 3
                else if(images.split(",").size == 1) 4
                else 7
            }else{
                // For text: 1 with no images, 8 with one image, 5 with more than one.
                if(TextUtils.isEmpty(images)) 1
                else if(images.split(",").size == 1) 8
                else 5
            }
        }
    }

    /**
     * 自定义评论内容显示
     * @param userSpan 用户名点击事件
     * @param replySpan @用户名点击事件
     * @param contentSpan 回复内容点击事件
     * @param voiceSpan 音频样式
     * @return SpannableStringBuilder
     */
    override fun getContentStr(
        userSpan: ClickableSpan?,
        replySpan: ClickableSpan?,
        contentSpan: ClickableSpan?,
        voiceSpan: RoundBackgroundColorSpan?
    ): SpannableStringBuilder {
        //设置用户名点击事件
        val userSpan = userSpan ?: @SuppressLint("ResourceType")
        // The default name span does nothing on click and draws in the paint's link colour without
        // an underline.
        object : ClickableSpan() {
            override fun onClick(widget: View) {

            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }

        //设置回复人的点击事件
        val replySpan = replySpan ?: @SuppressLint("ResourceType")
        // The default reply-target span only logs the target name when clicked.
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                LogUtils.e("replayForName->" + replayForName, "ReplyBeen")
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }

        //设置内容的点击事件
        val contentSpan = contentSpan ?: @SuppressLint("ResourceType")
        // The default content span draws the reply text in a fixed grey with no underline.
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                LogUtils.e("contentSpanCopy->" + content, "ReplyBeen")
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#5B5B5B")
                ds.isUnderlineText = false
            }
        }

        val voiceSpan = voiceSpan ?: RoundBackgroundColorSpan(Color.parseColor("#75A1F3"), -1)

        val sb = SpannableStringBuilder()

        //设置SpannableString样式
        if(TextUtils.isEmpty(replayForName)){
            if(isVoice()){
                val message = getVoiceHintStr()
                sb.append(userName, userSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("："+message)
                // The range is counted back from the end so that it covers only the hint and not
                // the "：" before it; with userName "Li" and message "点击收听 5s" (7 chars), sb has
                // length 10 and the span covers 3..10.
                sb.setSpan(contentSpan, sb.length-message.length, sb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The background span shares the content span's exact range, so the whole hint is
                // both clickable and boxed.
                sb.setSpan(voiceSpan, sb.length-message.length, sb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else{
                // For text, the content span also covers the leading "：".
                sb.append(userName, userSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("："+content, contentSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }else{
            val message = getVoiceHintStr()
            if(isVoice()) {
                // Here replySpan makes the target name separately clickable, between the fixed "
                // 回复 " text and the body.
                sb.append(userName, userSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(" 回复 ")
                    .append(replayForName, replySpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("：" + message)
                sb.setSpan(contentSpan, sb.length-message.length, sb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.setSpan(voiceSpan, sb.length-message.length, sb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            else {
                sb.append(userName, userSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(" 回复 ")
                    .append(replayForName, replySpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("："+content, contentSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // A new builder is returned on every call, so spans are never shared between calls.
        return sb
    }
}
