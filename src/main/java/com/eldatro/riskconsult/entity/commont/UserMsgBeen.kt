package com.eldatro.riskconsult.entity.commont

/**
 * 用户消息
 */
data class UserMsgBeen (
    /**创建时间*/
    var createTime: String = "0",
    /**创建用户*/
    var createUser: String = "0",
    /**信息类型*/
    var fdType: Int = 0,
    /**发件人（信息来自哪个用户）*/
    var fromUser: String = "0",
    /**发件人姓名*/
    var fromUserName: String = "",
    /**处理结果*/
    var handleResult: String = "",
    /**编号*/
    var id: String = "0",
    /**相关图片*/
    var image: String = "",
    /**备注*/
    var remark: String = "",
    /**状态*/
    var status: Int = 0,
    /**手机号码*/
    var tel: String = "",
    /**标题*/
    var title: String = "",
    /**更新时间*/
    var updateTime: String = "",
    /**更新用户*/
    var updateUser: String = "0"
)
