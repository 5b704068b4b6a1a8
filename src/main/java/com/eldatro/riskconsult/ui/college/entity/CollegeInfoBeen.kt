/*
 * Holds a college's profile and its expert user's details, and formats some of these fields for
 * display. The expert's specialties string is split into a list. The follow and fan counts become
 * one styled line. The heat count gets a text suffix. Each nested tab entry gives its name as its
 * pager title.
 */
package com.eldatro.riskconsult.ui.college.entity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

data class CollegeInfoBeen(
    var about: String ="",
    var asCare: Boolean =false,
    var asJoin: Boolean =false,
    var asMaster: Boolean =false,
    var background: String ="",
    var createTime: String ="",
    var id: String ="",
    var introduce: String ="",
    var name: String ="",
    var studentNum: Int =0,
    var hotNum: Int =0,//热度
    var typeList: MutableList<CollegeTabBeen> =mutableListOf(),
    var userAdept: String="",
    var userCareNum:Int=0,
    var userDepartment: String="",
    var userFansNum: Int=0,
    var userHeadImage: String="",
    var userHospitalName: String="",
    var userId: String="",
    var userIntroduction: String="",
    var userName: String="",
    var asPushCase: Boolean =false
){
    /**
     * Splits on the literal "|", so "a|b" gives ["a","b"]; an empty userAdept gives a one-item
     * list holding "".
     */
    fun adeptList(): MutableList<String> = userAdept.split("|").toMutableList()

    /**
     * Only the two numbers are colored #5185F6, while the labels keep the default color; with 3
     * follows and 10 fans the text reads "关注3 | 粉丝10".
     */
    fun expertInfo(): SpannableStringBuilder = SpannableStringBuilder("关注")
        .append(userCareNum.toString(), ForegroundColorSpan(Color.parseColor("#5185F6")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        .append(" | ")
        .append("粉丝")
        .append(userFansNum.toString(), ForegroundColorSpan(Color.parseColor("#5185F6")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    fun hotStr(): String = "${hotNum}人气"

    /**
     * Its name is used as the pager title.
     */
    data class CollegeTabBeen(
        var id: String ="",
        var name: String ="",
        var dataType: Int =0
    ):PagerBeenIm{
        override fun getPagerTitle(): String = name
    }
}
