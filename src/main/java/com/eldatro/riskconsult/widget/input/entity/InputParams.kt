/*
 * Holds an input box's settings: a display style, Multiple by default, and an optional listener
 * for picture selection, release and finished voice recording events.
 */
package com.eldatro.riskconsult.widget.input.entity

/**
 * Description:输入框的参数
 */
data class InputParams(
    var style: InputStyle = InputStyle.Multiple,
    var listener: InputListener? = null
){
    /**
     * 样式类型
     */
    enum class InputStyle{
        Text, TextAndImage, Voice, VoiceAndImage, Multiple
    }

    /**
     * 各种事件的回调
     */
    interface InputListener {
        fun onSelectPic(entity: InputEntity)
        fun onRelease(entity: InputEntity)
        fun onRecordVoiceFinish(entity: InputEntity)
    }
}
