/*
 * Holds one reply in a question-and-answer thread and turns it into styled, clickable text for
 * display. getDataType sorts the reply into a code from 1 to 8, using whether content is empty,
 * whether type is 1 and how many images it has. Both span builders switch on that code. They
 * assemble an optional "回复" header, the content with a click span, and a picture footer made of an
 * icon plus a "查看图片(N)" link. getContentSbToComment also adds the author's name first. Pieces must
 * be appended in order, because each setSpan measures its offsets back from the builder's current
 * end.
 */
package com.eldatro.riskconsult.entity.commont.qa

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.entity.commont.comment.ReplyImpl
import com.eldatro.riskconsult.span.QARoundBackgroundColorSpan

/**
 * Every field has a default, so a reply built with no arguments has empty strings, zeros and false
 * flags. images is read as a comma-separated list. replayForName, which may be null or empty,
 * decides whether a "回复" header is written. imgSize, not the images list, supplies the number
 * shown in the picture link.
 */
data class ReplayBeen(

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
    var userName: String = "",
    var replayForId: String? = "",
    var replayForName: String? = "",
    var voiceTime: String = "0",
    var imgSize: Int = 0,//图片数量
    var asInvitation :Boolean = false,//判断本人是否被邀请
    var replayForAsInvitation :Boolean = false //判断是否被回复的是否被邀请

):ReplyImpl{
    /**
     * Example: content "ok", type 0 and images "a,b" give 8; the same reply with type 1 gives 7.
     */
    override fun getDataType(): Int {
        return if (content.isEmpty()){
            /**
             * 纯图片    只有一张 2  超过1张 6
             */
            if (images.split(",").size  == 1){
                2
            }else{
                6
            }
        }else{
            /**
             * 1 文字回复   （文字回复 + 一张图片）    5   （文字回复 + N张图片）   8
             */
            if (type == 1){
                if (images.isEmpty()){
                    3
                }else{
                    if (images.split(",").size  == 1){
                        4
                    }else{
                        7
                    }
                }
            }else{
                if (images.isEmpty()){
                    1
                }else{
                    if (images.split(",").size  == 1){
                        5
                    }else{
                        8
                    }
                }
            }
        }
    }
    override fun getContentSb(
        normalClick: ClickableSpan,
        pictureClick: ClickableSpan
    ): SpannableStringBuilder? {
       // Codes 1, 5, 8 and the else branch write the content, while 2 and 6 have no text. Codes 3,
       // 4 and 7 return null when there is no reply target, so callers must handle a null result.
       return when(getDataType()){
            1->{
                SpannableStringBuilder().apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        // The header only gets a colour here, not a ClickableSpan, so only the
                        // content and the picture link react to taps.
                        addHeadSb(this,normalClick)
                    }
                     append("$content")
                    // The start is computed after the append, so the span covers exactly the
                    // content just added. Example: the header "回复Bob：" is 6 chars, so content "hi"
                    // spans 6 to 8.
                    setSpan(normalClick,length - content.length,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            2->{
                SpannableStringBuilder().apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        addHeadSb(this,normalClick)
                    }
                    addFooterPictureSb(this,pictureClick)
                }
            }
            3->{
               if (!TextUtils.isEmpty(replayForName)){
                   // For these codes neither content nor images are shown; the result is only the
                   // header, if there is one.
                   SpannableStringBuilder().apply { addHeadSb(this,normalClick) }
               }else{
                   null
               }

            }
            4->{
                if (!TextUtils.isEmpty(replayForName)){
                    SpannableStringBuilder().apply { addHeadSb(this,normalClick) }
                }else{
                    null
                }
            }
            5->{
                SpannableStringBuilder().apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        addHeadSb(this,normalClick)
                    }
                     append("$content")
                    setSpan(normalClick,length - content.length,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The footer comes after the content span is set, because that span measures
                    // back from the current end of the builder.
                    addFooterPictureSb(this,pictureClick)
                }
            }
            6->{
                SpannableStringBuilder().apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        addHeadSb(this,normalClick)
                    }
                    addFooterPictureSb(this,pictureClick)
                }
            }
           7->{
               if (!TextUtils.isEmpty(replayForName)){
                   SpannableStringBuilder().apply { addHeadSb(this,normalClick) }
               }else{
                   null
               }
           }
           8->{
               SpannableStringBuilder().apply {
                   if (!TextUtils.isEmpty(replayForName)){
                       addHeadSb(this,normalClick)
                   }
                   append("$content")
                   setSpan(normalClick,length - content.length,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                   addFooterPictureSb(this,pictureClick)
               }
           }
            else->{
                SpannableStringBuilder().apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        addHeadSb(this,normalClick)
                    }
                    append("$content")
                    setSpan(normalClick,length - content.length,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    override fun getContentSbToComment(
        headClick: ClickableSpan,
        normalClick: ClickableSpan,
        pictureClick: ClickableSpan
    ): SpannableStringBuilder? {
        // The author prefix "userName[特邀]：" is shown in blue and built first for every code. Later
        // branches keep it, replace it or clear it.
        val ssBForContent = SpannableStringBuilder().append("$userName", ForegroundColorSpan(Color.parseColor("#75A1F3")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (asInvitation){
            ssBForContent.append("特邀", QARoundBackgroundColorSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        ssBForContent.append("：")
        // headClick covers the whole prefix from offset 0, including the 特邀 tag and the colon.
        ssBForContent.setSpan(headClick,0,ssBForContent.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
       return when(getDataType()){
            1->{
                ssBForContent.apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        // addHeadSbToComment clears the builder and writes the author again
                        // together with the target, so the prefix is not doubled.
                        addHeadSbToComment(this,headClick)
                    }
                     append("$content")
                    setSpan(normalClick, length - content.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            2->{
                ssBForContent.apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        addHeadSbToComment(this,headClick)
                    }
                    addFooterPictureSb(this,pictureClick)
                }
            }
            3->{
                // Unlike getContentSb, code 3 returns the author prefix here rather than null.
                ssBForContent
            }
            4->{
                ssBForContent.apply {
                    // clear() drops the author prefix, so codes 4 and 7 show only the picture
                    // footer, starting with its leading space.
                    clear()
                    addFooterPictureSb(this, pictureClick)
                }
            }
            5->{
                ssBForContent.apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        addHeadSbToComment(this,headClick)
                    }
                     append("$content")
                    setSpan(normalClick, length - content.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    addFooterPictureSb(this,pictureClick)
                }
            }
            6->{
                ssBForContent.apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        addHeadSbToComment(this,headClick)
                    }
                    addFooterPictureSb(this,pictureClick)
                }
            }
           7->{
               ssBForContent.apply {
                   clear()
                   addFooterPictureSb(this,pictureClick)
               }
           }
           8->{
               ssBForContent.apply {
                   if (!TextUtils.isEmpty(replayForName)){
                       addHeadSbToComment(this,headClick)
                   }
                   append("$content")
                   setSpan(normalClick, length - content.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                   addFooterPictureSb(this,pictureClick)
               }
           }else->{
                ssBForContent.apply {
                    if (!TextUtils.isEmpty(replayForName)){
                        addHeadSbToComment(this,headClick)
                    }
                     append("$content")
                    setSpan(normalClick, length - content.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
       }
    }

    override fun havePicture(): Boolean {
       // Returns true for any non-empty images string, whatever the count seen by getDataType or
       // the value of imgSize.
       return !TextUtils.isEmpty(images)
    }

    /**
     * 添加 [回复 @name]的内容
     */
    private fun addHeadSb(ssBForContent:SpannableStringBuilder,ssb:ClickableSpan){

        ssBForContent.apply {
            // Appends "回复", the target name in blue, an optional 特邀 tag and a full-width colon,
            // after whatever the builder already holds.
            append("回复")
            append(replayForName, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (replayForAsInvitation) {
                append("特邀", QARoundBackgroundColorSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
           append("：")
        }

    }
    private fun addHeadSbToComment(ssBForContent:SpannableStringBuilder,ssb:ClickableSpan){
        // Clearing first makes this a replacement of the prefix built in getContentSbToComment.
        // The rebuilt text is "author[特邀]回复target[特邀]：".
        ssBForContent.clear()
        ssBForContent.append("$userName", ForegroundColorSpan(Color.parseColor("#75A1F3")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (asInvitation) {
            ssBForContent.append("特邀", QARoundBackgroundColorSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        ssBForContent.append("回复")
        ssBForContent.append(replayForName, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (replayForAsInvitation) {
            ssBForContent.append("特邀", QARoundBackgroundColorSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        ssBForContent.append("：")
        // Here headClick spans the whole rebuilt header, author and target alike, from 0 to its
        // end.
        ssBForContent.setSpan(ssb, 0, ssBForContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    }

    private fun addFooterPictureSb(ssBForContent:SpannableStringBuilder,ssb:ClickableSpan){
        // Both values are logged each time a footer is built.
        LogUtils.e("imgSize->${imgSize}","ReplayBeen")
        LogUtils.e("images->${images}","ReplayBeen")
        // The ImageSpan draws the mipmap icon and uses the application instance as its context.
        val imageSpan = ImageSpan(YSZKApp.instance, R.mipmap.ic_sp_img)
        //显示图片占位以及图片数量
        val imgSizeContent = "查看图片($imgSize)"
        ssBForContent.apply{
            append(" ")//添加一个空格字符
            // The placeholder is four characters long, and the 4 in the setSpan below depends on
            // that. Changing this text means changing the offset too.
            append("图片占位")//添加图片的占位置字符
            // Example: with builder "hi" and imgSize 3, the link "查看图片(3)" is 7 chars and the
            // builder ends at 14. The image then covers 3 to 7, the four placeholder chars, and
            // ssb covers the link from 7 to 14.
            append("$imgSizeContent",ssb,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)//添加 查看图片(N)字符串
            //这里需要特别注意一点  img会覆盖文字占位
            setSpan(
                imageSpan, (length - imgSizeContent.length) - 4,
                length - imgSizeContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )//用图片替换文字占位
        }
    }

}
