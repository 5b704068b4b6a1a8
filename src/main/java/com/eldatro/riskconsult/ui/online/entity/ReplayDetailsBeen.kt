/*
 * Holds a replay's details and exposes them through the Column interface, with each override
 * reading one stored field or returning a fixed value.
 */
package com.eldatro.riskconsult.ui.online.entity

import com.eldatro.riskconsult.ui.online.Column

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class ReplayDetailsBeen (
    var asOwner:Boolean = false,
    var coverUrl:String = "",
    var department:String = "",
    var endTime:String= "",
    var enrolNum:Int = 0,
    var heardUrl:String = "",
    var id:String= "",
    var liveStatus:Int = 0,
    var liveType:Int = 0,
    var nickName:String = "",
    var playUrl:String = "",
    var pushSk:String = "",
    var pushUrl:String = "",
    var startTime:String = "",
    var studyNum:Int = 0,
    var subTitle:String = "",
    var testPlayUrl:String = "",
    var testPushSk:String = "",
    var testPushUrl:String = "",
    var title:String = "",
    var weight:Int = 0,
    var videoUrl:String = "",
    var replayTypeName:String = "",
    var asFocus: Boolean = false,
    var commentNum: Int = 0,
    var introduction:String = "",
    var asCol:Boolean = false,
    var asThumb:Boolean =false,
    var allowComm:Int = 0,
    var thumbNum:Int = 0,
    var userId:String = "",
    var asChapter: Boolean = true,
    var columnList:MutableList<ColumnBeen> = arrayListOf()
) : Column {
    override fun getLiveId(): String = id
    /**
     * Always reports not enrolled, whatever enrolNum holds.
     */
    override fun getEnrol(): Boolean = false
    override fun getAsCollect(): Boolean = asCol
    /**
     * Reads asChapter, which defaults to true.
     */
    val asCatalog: Boolean get() = asChapter
    /**
     * Forbidden only when allowComm equals 1; 0 or any other value gives false.
     */
    override fun getAsForbidden() = allowComm == 1
    /**
     * Returns videoUrl, not playUrl or testPlayUrl.
     */
    override fun getCurrentUrl(): String = videoUrl
    override fun getAsPraise(): Boolean = asThumb
    override fun getRoomTarget(): String = ""
    override fun getIntroductionContent(): String  = introduction
    /**
     * Returns the columnList instance itself, so changes made through it change this object.
     */
    override fun getTitleList() = columnList
    override fun getPraiseNum(): Int = thumbNum
}
