/*
 * Holds the state of a message input box: text or voice content, picked images up to maxImage, and
 * the draftId that keys its saved draft. It is Parcelable so it can be passed between Android
 * components. Switching mode only flips contentType, leaving the other kind of content in place
 * until lastDealWith clears it and checks that the active kind is filled.
 */
package com.eldatro.riskconsult.widget.input.entity

import android.os.Parcelable
import android.text.TextUtils
import com.dratetix.lib_common.entity.MultipleFileIm
import kotlinx.android.parcel.Parcelize

/**
 * 输入框实体类
 */
@Parcelize
data class InputEntity (
    var contentType:CT= CT.TEXT,//内容类型
    var images:MutableList<MultipleFileIm> =mutableListOf(),//图片文件
    var maxImage:Int=9,
    var draftId:String="",//草稿ID 唯一
    val inputType:InputParams.InputStyle=InputParams.InputStyle.Text,//输入框样式
    var textContent:String?=null,//文本内容
    var voicePath:String?=null,//语音文件路径
    var voiceTime:String?=null,//语音录制时间
    var hintStr:String?=null
):Parcelable{
    enum class CT{
        TEXT,//文本
        VOICE//语音
    }

    /**
     * 获取可选择图片数量
     */
    val selectImage:Int
        get() = maxImage-images.size

    /**
     * 获取保存草稿的类
     */
    val saveDraftData:DraftBeen
        get() =  DraftBeen(draftId)
    /**
     * 清空数据
     */
    fun initData(){
        contentType=CT.TEXT
        images.clear()
        // Restores the default limit of 9, while draftId, inputType and hintStr are kept.
        maxImage=9
        textContent=null
        voicePath=null
        voiceTime=null
    }

    /**
     * 最后处理
     */
    fun lastDealWith(): String? {
        // Returns a prompt for the user, or null when valid; for example TEXT with textContent ""
        // clears both voice fields and returns the text prompt.
        if(contentType==CT.TEXT){
            voicePath=null
            voiceTime=null
            if(TextUtils.isEmpty(textContent)) return "请输入文本内容！"
        }else{
            textContent=null
            if(TextUtils.isEmpty(voicePath)) return "请录制语音！"
        }
        return null
    }

    /**
     * 文本转换为语音
     */
    fun textToVoice(){
        // Voice fields are not cleared here, so switching back keeps earlier text and recording.
        if(contentType==CT.TEXT){
            contentType= CT.VOICE
        }
    }

    /**
     * 语音转换为文本
     */
    fun voiceToText(){
        if(contentType== CT.VOICE){
            contentType= CT.TEXT
        }
    }
}
