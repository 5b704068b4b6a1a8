package com.eldatro.riskconsult.ui.online.entity.im

import com.dratetix.lib_common.utils.SharedPrefUtil

/**
 * Every field is a String with a default, so a message can be built from partial data. Numeric
 * values such as tp, tt and the ids stay strings and default to "0". ext is the only nullable
 * field. getPrimaryKey extends the getMixId key with "_" and the message id, e.g.
 * "acc_single_42_7" for roomId "42" and id "7".
 */
data class ChatMessageBeen(
    var id : String = "0",//主键id
    var busId : String = "0",//消息ID
    var me : String = "0",//当前用户ID
    var fm : String = "0",//要与某人聊天的userId
    var um : String = "",//发送者，接收着的id
    var avt : String = "",//头像
    var am : String = "0",//用户appCode
    var gd : String = "0",//组id
    var to : String = "",//发给xx人
    var cmd :String = "",//发送指令 receive 聊天
    var tp : String = "0",//消息类型 0:文本 1:图片 2:视频 3:语音 4:位置 5:红包 6:未读消息提醒
    var msg : String = "",//消息
    var ext : String? = "",//文件output put调用回调中获得的文件在cos上的位置
    var hos : String = "",
    var pf : String = "",//发送平台 ios or android
    var pfv : String = "",//发送平台版本
    var tk : String = "",
    var tt : String = "0",//发送时间
    var sendStatus : String = "0",//消息发送状态  正在发送/发送成功/发送失败
    var debug : String = ""//备用
) {

    /**
     * 拿到id map//key的一部分
     * @param roomId fromUserId   roomId
     * @param type "single"或"group"
     * @return 拿到id
     */
    fun getMixId(roomId : String,
                 type : String): String =
        SharedPrefUtil.open("SharedPreferences_yszk")
            .getString("account").toString() + "_" + type + "_" + roomId

    /**
     * 拿到主键（id）
     * @param roomId fromUserId   roomId
     * @param type "single"或"group"
     * @param id 消息的id
     * @return 拿到id
     */
    fun getPrimaryKey(roomId : String,
                      type : String,
                      id:String) : String = getMixId(roomId,type) + "_" + id//msgId主键
}
