/*
 * Models one reply and turns it into a single styled, clickable line of text for display.
 * getContentSb builds a prefix from the user name and an optional invitation tag. It then asks
 * getDataType which mix of text, voice and images the reply holds, and appends the matching
 * pieces. addFooterPictureSb and getImagSize add an icon plus a "view pictures (n)" link, with n
 * counted from the comma-separated images field.
 */
package com.eldatro.riskconsult.ui.qa.special.notrespond.entity

import android.graphics.Color
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.span.QARoundBackgroundColorSpan

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RespondReplayBeen(
        var answerType: Int = 0,
        var asDelete: Int = 0,
        var asEssence: Int = 0,
        var commentId: String = "",
        var content: String = "",
        var createTime: String = "",
        var deleteType: Int = 0,
        var department: String = "",
        var headUrl: String = "",
        var hospitalName: String = "",
        var id: String = "",
        var images: String = "",
        var noThumb: Boolean = false,
        var questionId: String = "",
        var technicalTitle: String = "",
        var thumbNum: Int = 0,
        var type: Int = 0,
        var userAsDelete: Int = 0,
        var userId: String = "",
        val voiceTime: String = "0",
        var userName: String = "",
        var asInvitation: Boolean = false//是否特邀
) : RespondReplyIm, Parcelable {
    /**
     * Returns the whole line; the three ClickableSpan arguments receive taps on the name prefix,
     * the text body and the picture link.
     */
    override fun getContentSb(headClick: ClickableSpan, normalClick: ClickableSpan, pictureClick: ClickableSpan): SpannableStringBuilder? {
        val sb = SpannableStringBuilder()
        sb.append(userName, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (asInvitation) sb.append("特邀", QARoundBackgroundColorSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//特邀标签
        sb.append("：")
        // headClick covers the name, the optional tag and the colon, and only these, because it is
        // set before any body text is appended.
        sb.setSpan(headClick, 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        when (getDataType()) {//按内容类型拼接
            1 -> {//a.只有文字(文字长度大于0)
                sb.append(content)
                // The span starts at the old end of the builder, so it covers exactly the content
                // just appended; for example, a prefix of length 5 plus content "hi" gives the
                // range 5 to 7.
                sb.setSpan(normalClick, sb.length - content.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            2 -> {//b.只有一张图
                addFooterPictureSb(sb, pictureClick)
            }
            3 -> {//c,语音
            }
            4 -> {//d,只有一张图加语音
                // For voice with images the name prefix is dropped, and the line holds only the
                // icon and the picture link.
                sb.clear()
                addFooterPictureSb(sb, pictureClick)
            }
            5 -> {//e,有文字，有一张图
                sb.append(content)
                sb.setSpan(normalClick, sb.length - content.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                addFooterPictureSb(sb, pictureClick)
            }
            6 -> {//f.文字长度0 不包含语音,且多张图(多张图)
                addFooterPictureSb(sb, pictureClick)
            }
            7 -> {//g.语音加多张图
                sb.clear()
                addFooterPictureSb(sb, pictureClick)
            }
            8 -> {//h.文字加多张图
                sb.append(content)
                sb.setSpan(normalClick, sb.length - content.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                addFooterPictureSb(sb, pictureClick)
            }
            else -> {
                sb.append(content)
                sb.setSpan(normalClick, sb.length - content.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return sb
    }

    /**
     * The four placeholder characters are appended only so the ImageSpan has text to cover.
     * Example: a builder of length 10 and images "a,b" give the link "查看图片(2)" of length 7, so the
     * icon covers 10 to 14 and the link covers 14 to 21.
     */
    private fun addFooterPictureSb(sb: SpannableStringBuilder, clickImagListener: ClickableSpan) {
        val span = ImageSpan(YSZKApp.instance, R.mipmap.ic_sp_img)//添加图标
        var linkText = "查看图片(${getImagSize()})"
        sb.append("图片占位")
        sb.append(linkText, clickImagListener, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 图标替换 "图片占位" 这四个字符
        sb.setSpan(span, sb.length - linkText.length - 4, sb.length - linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Falls back to 6 when content is empty and images splits into more than one entry. The voice
     * flag is checked only when content is non-empty.
     */
    override fun getDataType(): Int {
        var dataType = 6
        if (TextUtils.isEmpty(content)) {
            if (images.split(",").size == 1) {
                dataType = 2
            }
        } else {
            // type 为 1 表示语音
            dataType = if (type == 1) {
                if (TextUtils.isEmpty(images)) 3
                else if (images.split(",").size == 1) 4 else 7
            } else {
                if (TextUtils.isEmpty(images)) 1
                else if (images.split(",").size == 1) 5 else 8
            }
        }
        return dataType
    }

    override fun getImagSize(): Int {//获得照片数量
        if (!havePicture()) return 0//判断是否有图片
        // Empty parts still count: "a,,b" yields 3.
        return images.split(",").size//切割数量
    }

    override fun havePicture(): Boolean {
        return !TextUtils.isEmpty(images)
    }
}
