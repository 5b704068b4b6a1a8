/*
 * Holds one reply record, serves it to callers through the ReplayIm accessors, and turns it into a
 * styled line of text for display. getContentStr reads userName, replayForName and content, and
 * puts clickable spans over the two names. The Parcel constructor, writeToParcel and CREATOR let
 * the record pass between Android components.
 */
package com.eldatro.riskconsult.entity.commont

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.entity.base.ReplayIm
import com.eldatro.riskconsult.span.RoundBackgroundColorSpan

/**
 * Being a data class, equality, hashCode and copy cover all fourteen constructor properties. A
 * record built with defaults has empty strings, asDelete 0 and deleteType 1.
 */
data class ReplyBeen(
        var asDelete:Int = 0,
        var content:String = "",
        var createTime:String = "",
        var department:String = "",
        var headImage:String = "",
        var hospitalName:String = "",
        var id:String = "",
        var indexId:String = "",
        var replayForId:String = "",
        var replayForName:String = "",
        var technicalTitle:String = "",
        var userId:String = "",
        var userName:String = "",
        var deleteType:Int = 1
):ReplayIm, Parcelable {
    override fun getCurrentUserId(): String {
        return userId
    }

    override fun getCurrentName(): String {
        return userName
    }

    override fun getReplyId(): String? {
        return replayForId
    }

    override fun getReplyName(): String? {
        return replayForName
    }

    /**
     * The three voice accessors return fixed values, so this record never reports itself as a
     * voice item.
     */
    override fun getVoice(): String {
        return ""
    }

    override fun getVoiceHintStr(): String {
        return ""
    }

    override fun isVoice(): Boolean {
        return false
    }

    /**
     * Returns id, not indexId, as the identifier of this content.
     */
    override fun getContentId(): String {
        return id
    }

    /**
     * The voiceSpan argument is never used. A caller passing null for either name span gets a
     * fallback span styled as a link. For example, userName "A", replayForName "B" and content
     * "hi" give "A 回复 B：hi", with spans over "A" and "B".
     */
    override fun getContentStr(userSpan: ClickableSpan?, replySpan: ClickableSpan?, contentSpan: ClickableSpan?, voiceSpan: RoundBackgroundColorSpan?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // The fallback user span draws the name in the paint's link colour with no underline, and
        // ignores clicks.
        val span = if(userSpan==null){
            object :ClickableSpan(){
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {}
            }
        }else userSpan
        val replayForSpan = if(replySpan==null){
            object :ClickableSpan(){
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }

                /**
                 * The fallback reply span only logs the target name when clicked.
                 */
                override fun onClick(widget: View) {
                    LogUtils.e("replayForName->$replayForName","ReplyBeen")
                }
            }
        }else replySpan
        // Because replayForName is non-null, only an empty string takes this branch. For example,
        // "A" with "hi" gives "A：hi" with one span.
        if(TextUtils.isEmpty(replayForName)){
            builder.append(userName,span,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("：$content")
        }else{
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later appended next to a name from joining that
            // name's span.
            builder.append(userName,span,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(" 回复 ")
                    .append(replayForName,replayForSpan,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("：$content")
        }
        return builder
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so the two lists must change
     * together. A null string in the parcel makes the `!!` throw.
     */
    constructor(source:Parcel):this(
        asDelete = source.readInt(),
        content = source.readString()!!,
        createTime = source.readString()!!,
        department = source.readString()!!,
        headImage = source.readString()!!,
        hospitalName = source.readString()!!,
        id = source.readString()!!,
        indexId = source.readString()!!,
        replayForId = source.readString()!!,
        replayForName = source.readString()!!,
        technicalTitle = source.readString()!!,
        userId = source.readString()!!,
        userName = source.readString()!!,
        deleteType = source.readInt()
    )

    /**
     * deleteType is written last, so a copy rebuilt from the parcel keeps the sender's value.
     */
    override fun writeToParcel(dest:Parcel, flags:Int) {
        dest.writeInt(asDelete)
        dest.writeString(content)
        dest.writeString(createTime)
        dest.writeString(department)
        dest.writeString(headImage)
        dest.writeString(hospitalName)
        dest.writeString(id)
        dest.writeString(indexId)
        dest.writeString(replayForId)
        dest.writeString(replayForName)
        dest.writeString(technicalTitle)
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeInt(deleteType)
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<ReplyBeen> = object:Parcelable.Creator<ReplyBeen> {
            override fun createFromParcel(source:Parcel):ReplyBeen = ReplyBeen(source)
            // The array's slots all start as null, for the framework to fill.
            override fun newArray(size:Int):Array<ReplyBeen?> = arrayOfNulls(size)
        }
    }
}
