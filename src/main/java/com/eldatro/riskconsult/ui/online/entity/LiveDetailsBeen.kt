/*
 * Holds one live session's details as a Parcelable data class and exposes some of its fields
 * through the Column interface. Most getters return a field unchanged. The forbidden flag is
 * derived from allowComm, and the current URL is always empty.
 */
package com.eldatro.riskconsult.ui.online.entity

import android.os.Parcelable
import com.eldatro.riskconsult.ui.online.Column
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel writing and reading for every constructor property, so each
 * property type, including the ColumnBeen list, must be one it can write.
 */
@Parcelize
data class LiveDetailsBeen(
    var asFocus: Boolean = false,//是否关注
    var asOwner: Boolean = false,
    var coverUrl: String = "",//封面地址
    var department: String = "",
    var endTime: String = "",
    var enrolNum: Int = 0,
    var heardUrl: String = "",
    var id: String = "",
    var liveStatus: Int = 0,//直播状态
    var liveType: Int = 0,//直播类型
    var nickName: String = "",
    var playUrl: String = "",//视频播放地址
    var pushSk: String = "",
    var pushUrl: String = "",
    var startTime: String = "",
    var studyNum: Int = 0,//参与人数
    var subTitle: String = "",//副标题信息
    var testPlayUrl: String = "",
    var testPushSk: String = "",
    var testPushUrl: String = "",
    var title: String = "",//主题信息
    var userId: String = "",
    var weight: Int = 0,
    var asEnrol: Boolean = false,//是否报名
    var detailUrl: String = "",//详情地址
    var roomId: String = "",//聊天室id
    var introduction: String = "",//直播简介
    var asCol: Boolean = false,//是否收藏
    var asThumb: Boolean = false,//是否赞
    var asSign: Boolean = false,//是否签到
    var asExhibition: Boolean = false,//是否有展览
    var thumbNum: Int = 0,//点赞数量
    var hotNum: String = "0",//热度
    var watchNum: String = "0",//在线人数
    var allowComm: Int = 0,//禁言状态：1(禁言)
    var asAuthentication: Boolean = false,//是否认证
    var signOutTime: String = "0",//签退时间
    var signTime: String = "0",//签到时间
    var columnList: MutableList<ColumnBeen> = mutableListOf()//日程列表
) : Column, Parcelable {
    override fun getAsCollect(): Boolean
        = asCol
    /**
     * Only allowComm equal to 1 counts as muted; 0, 2 or any other value returns false.
     */
    override fun getAsForbidden(): Boolean
        = allowComm == 1
    override fun getAsPraise(): Boolean
        = asThumb
    override fun getEnrol(): Boolean
        = asEnrol

    override fun getIntroductionContent(): String
        = introduction

    override fun getLiveId(): String
        = id
    override fun getPraiseNum(): Int
        = thumbNum
    /**
     * Always returns an empty string and ignores playUrl, pushUrl and detailUrl.
     */
    override fun getCurrentUrl(): String
        = ""
    override fun getRoomTarget(): String
        = roomId
    /**
     * Returns the mutable columnList itself as a read-only List, so later changes to columnList
     * show through it.
     */
    override fun getTitleList(): List<ColumnBeen>
        = columnList
}
