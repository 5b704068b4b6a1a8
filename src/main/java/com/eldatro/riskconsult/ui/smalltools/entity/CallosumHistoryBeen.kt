/*
 * Holds one parcelable history entry of a corpus callosum check: scan type, gestational age as
 * weeks plus days, and the measured lengths and heights. toCoverParams copies the values into a
 * CallosumParamsBeen for add or edit, leaving its other arguments at their defaults. The getters
 * build display text, each measurement with an "mm" suffix. getDimension shows the 3D label only
 * for optionType 2, so the default 0 shows the 2D label.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import android.os.Parcelable
import com.dratetix.lib_common.utils.TimeUtils
import kotlinx.android.parcel.Parcelize

/**胼胝体-历史*/
@Parcelize
data class CallosumHistoryBeen(
    var id: String = "",
    /**检测类型：1、二维超声；2、三维超声*/
    var optionType: Int = 0,
    var week: Int = 0,
    var day: Int = 0,
    /**胼胝体长度*/
    var callosityLen: Float = 0f,
    /**曲线长度*/
    var curveLen: Float = 0f,
    /**胼胝体外侧长度*/
    var callosityOutLen: Float = 0f,
    /**胼胝体内侧长度*/
    var callosityInLen: Float = 0f,
    /**嘴部高度*/
    var mouthTh: Float = 0f,
    /**膝部高度*/
    var lapTh: Float = 0f,
    /**体部高度*/
    var bodyTh: Float = 0f,
    /**压部高度*/
    var spleniumTh: Float = 0f,
    /**记录时间*/
    var recordTime: String = "",
) : Parcelable {
    /**获取添加或编辑时的传参，第四个参数取默认值*/
    fun toCoverParams(): CallosumParamsBeen =
        CallosumParamsBeen(
            optionType, week, day,
            callosityLen = callosityLen,
            curveLen = curveLen,
            callosityInLen = callosityInLen,
            callosityOutLen = callosityOutLen,
            mouthTh = mouthTh,
            lapTh = lapTh,
            bodyTh = bodyTh,
            spleniumTh = spleniumTh
        )

    /**监测方式*/
    fun getDimension(): String = if (optionType == 2) "三维超声" else "二维超声"

    /**胎龄*/
    fun getGA(): String = "${week}周${day}天"

    /**胼胝体长度*/
    fun getLength(): String = "${callosityLen}mm"

    /**曲线长度*/
    fun getCurveLength(): String = "${curveLen}mm"

    /**胼胝体外侧长度*/
    fun getCallosumOutLength(): String = "${callosityOutLen}mm"

    /**胼胝体内侧长度*/
    fun getCallosumInsideLength(): String = "${callosityInLen}mm"

    /**嘴部高度*/
    fun getMouthHeight(): String = "${mouthTh}mm"

    /**膝部高度*/
    fun getLapHeight(): String = "${lapTh}mm"

    /**体部高度*/
    fun getBodyHeight(): String = "${bodyTh}mm"

    /**压部高度*/
    fun getSpleniumHeight(): String = "${spleniumTh}mm"

    /**记录时间*/
    fun timeStr(): String = try {
        // recordTime must be a numeric string; the empty default or text like "abc" makes toLong
        // throw NumberFormatException.
        TimeUtils.formatTime(recordTime.toLong())
    } catch (e: Exception) {
        // Any failure, from parsing or from formatTime, is logged, and the caller gets an empty
        // string instead of a crash.
        e.printStackTrace()
        ""
    }
}
