/*
 * Holds the details of one live-stream application as mutable, value-compared data, with its
 * attachments nested as a list. Every property has a default, with ids as the string "0", times as
 * empty strings and the list empty, so Kotlin also generates a no-argument constructor.
 */
package com.eldatro.riskconsult.ui.online.entity

/**
 * 申请详情
 */
data class ApplyDetailsBeen(
    var annexList: MutableList<AnnexBeen> = mutableListOf(),//附件
    var applyTime: String = "",//申请时间
    var createTime: String = "",
    var createUser: String = "0",
    var endTime: String = "",//结束时间
    var handleTime: String = "",//处理时间
    var id: String = "0",
    var introduce: String = "",//直播简介
    var liveType: Int = 0,//直播类型
    var nickName: String = "",//昵称
    var remark: String = "",//备注
    var startTime: String = "",//开始时间
    var status: Int = 0,//审批状态
    var tel: String = "",//电话
    var title: String = "",//直播名称
    var updateTime: String = "",
    var updateUser: String = "0",
    var userId: String = "0",
) {
    /**
     * One attachment entry with a file name and URL. It keeps its own applyId string, which
     * defaults to "0" like the other ids, and it compares and copies by all eight fields.
     */
    data class AnnexBeen(
        var applyId: String = "0",
        var createTime: String = "",
        var createUser: String = "0",
        var fileName: String = "",//文件名
        var fileUrl: String = "",//文件地址
        var id: String = "0",
        var updateTime: String = "",
        var updateUser: String = "0",
    )
}
