/*
 * Holds a comment and its nested replies as plain data and turns them into styled text for
 * display. The styled text is a blue author name, the body and, when images exist, an icon plus a
 * clickable image-count label. Both classes split the comma-separated images string into ImageBeen
 * items each time imageList is read. They build spans by appending text first and then setting
 * spans on offsets counted back from the builder's end. Times go through TimeUtils.formatTime, and
 * thumb counts are changed in place by callers.
 */
package com.eldatro.riskconsult.ui.college.entity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp

data class CommentDetailsBeen(
    var answerTime: String = "0",
    var asAllowRm: Boolean = false,
    var content: String = "",
    var contentType: Int = 0,
    var id: String = "",
    var images: String = "",
    var replayNum: Int = 0,
    var replayVoList: MutableList<ReplayBeen> = ArrayList(),
    var thumbNum: Int = 0,//"点赞量",  答案
    var asThumb: Boolean = false,
    var userHeadImage: String = "",
    var userHospitalName: String = "",
    var userId: String = "",
    var userName: String = "",
    var voiceTime: String = ""
) {

    /**
     * Recomputed on every read, so edits to images show up at once. An empty string gives an empty
     * list, and "a,b" gives two items. Parts are not trimmed, so "a,,b" yields an empty middle
     * item.
     */
    val imageList: List<ImageBeen> get() {
        return if (TextUtils.isEmpty(images))
            ArrayList()
        else
            images.split(",").map { ImageBeen(it) }.toList()
    }

    private fun addImageSpan(builder: SpannableStringBuilder, imgSpan: ClickableSpan) {
        val imgList = imageList
        if (imgList.isNotEmpty()) {
            // The icon span is only created when at least one image exists, so posts without
            // images get no trailing space or label.
            val imageSpan =
                ImageSpan(YSZKApp.instance, R.mipmap.ic_sp_img)
            val imgLen = "查看图片(${imgList.size})"
            builder.append(" ").append("图片占位")
                .append(imgLen, imgSpan, SPAN_EXCLUSIVE_EXCLUSIVE)
            // Here i is the start of the label. With 3 images the label "查看图片(3)" is 7 chars, so i
            // = length - 7, and i-4..i covers exactly the four placeholder chars that the icon
            // draws over. Changing the placeholder length breaks this offset.
            val i = builder.length - imgLen.length
            builder.setSpan(imageSpan, i - 4, i, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The result is the name head, then the raw body, then the image part. Unlike
     * ReplayBeen.getTextContent, no click span is put on the body text.
     */
    fun getTextContentForAnswer(imgSpan: ClickableSpan): CharSequence {
        return SpannableStringBuilder(getTextContentHeadSpan()).apply {
            append(content)
            addImageSpan(this, imgSpan)
        }
    }

    /**
     * The name is colored #5185F6 and followed by a full-width colon, for example "Tom：".
     */
    fun getTextContentHeadSpan(): SpannableStringBuilder {
        return SpannableStringBuilder()
            .append(userName, ForegroundColorSpan(Color.parseColor("#5185F6")), SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("：")
    }

    /** Counts the thumb just given (true) or taken back (false). */
    fun addThumbNum(add: Boolean) {
        if (add) thumbNum++ else thumbNum--
    }

    fun releaseTime(): String {
        // answerTime is parsed with toLong before formatting, so it must hold digits only.
        return TimeUtils.formatTime(answerTime.toLong(), "yyyy-MM-dd HH:mm")
    }

    fun thumbStr(): String {
        // Negative counts, such as -1 after more removals than adds, are shown as "0" while
        // thumbNum itself keeps its value.
        return if (thumbNum < 0)
            "0"
        else
            thumbNum.toString()
    }

    fun voiceTimeStr(): String {
        // Only a seconds suffix is added, so "12" becomes "12s".
        return "${voiceTime}s"
    }

    data class ReplayBeen(
        var answerId: String = "0",
        var answerTime: String = "",
        var asAllowRm: Boolean = false,
        var asThumb: Boolean = false,
        var caseId: String = "0",
        var content: String = "",
        var contentType: Int = 0,
        var id: String = "0",
        var images: String = "",
        var replayForId: String = "",
        var replayForName: String = "",
        var thumbNum: Int = 0,//"点赞量",  回复
        var userId: String = "0",
        var userName: String = "",
        var voiceTime: String = "",
        var userHospitalName: String = "",
        var userHeadImage: String = ""
    ) {
        val imageList: List<ImageBeen> get() {
            return if (TextUtils.isEmpty(images))
                ArrayList()
            else
                images.split(",").map { ImageBeen(it) }.toList()
        }

        /**
         * With replayForName "Ann" and content "ok", the text is "回复Ann：ok" (length 7), and
         * txtSpan covers 5..7, so only the body is clickable. When replayForId is empty, the body
         * is added with no click span.
         */
        fun getTextContent(txtSpan: ClickableSpan, imgSpan: ClickableSpan): CharSequence {
            val builder = SpannableStringBuilder()
            if (TextUtils.isEmpty(replayForId)) {
                builder.append(content)
            } else {
                builder.append("回复")
                    .append(
                        replayForName,
                        ForegroundColorSpan(Color.parseColor("#5185F6")),
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("：$content")
                builder.setSpan(
                    txtSpan,
                    builder.length - content.length,
                    builder.length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            addImageSpan(builder, imgSpan)
            return builder
        }

        fun imageHintStr(): String {
            // Matches the label text built in addImageSpan, so a separate hint view shows the same
            // count.
            return "查看图片(${imageList.size})"
        }

        /**
         * Same layout and offset arithmetic as the outer class's helper; the two must change
         * together.
         */
        private fun addImageSpan(builder: SpannableStringBuilder, imgSpan: ClickableSpan) {
            val imgList = imageList
            if (imgList.isNotEmpty()) {
                val imageSpan =
                    ImageSpan(YSZKApp.instance, R.mipmap.ic_sp_img)
                val imgLen = "查看图片(${imgList.size})"
                builder.append(" ").append("图片占位")
                    .append(imgLen, imgSpan, SPAN_EXCLUSIVE_EXCLUSIVE)
                val i = builder.length - imgLen.length
                builder.setSpan(imageSpan, i - 4, i, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        fun getTextContentForAnswer(imgSpan: ClickableSpan): CharSequence {
            return SpannableStringBuilder(getTextContentHeadSpan()).apply {
                append(content)
                addImageSpan(this, imgSpan)
            }
        }

        /**
         * When the reply targets someone, the head becomes "Bob回复Ann：" with both names blue.
         * Otherwise it is just "Bob：".
         */
        fun getTextContentHeadSpan(): SpannableStringBuilder {
            return SpannableStringBuilder()
                .append(userName, ForegroundColorSpan(Color.parseColor("#5185F6")), SPAN_EXCLUSIVE_EXCLUSIVE).apply {
                    //回复某人
                    if (!TextUtils.isEmpty(replayForId)) {
                        append("回复")
                            .append(
                                replayForName,
                                ForegroundColorSpan(Color.parseColor("#5185F6")),
                                SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                    }
                }
                .append("：")
        }

        fun releaseTime(): String {
            return TimeUtils.formatTime(answerTime.toLong(), "yyyy-MM-dd HH:mm")
        }

        fun voiceTimeStr(): String {
            return "${voiceTime}s"
        }

        /**
         * Returns the stored name unchanged, including an empty string.
         */
        fun showHospital(): String {
            return userHospitalName
        }
    }
}
