/*
 * Carries one case post's counts, author details and content, and turns them into display text and
 * an image list. Each count becomes a label such as "12人浏览". pushTime is parsed as a long and
 * formatted as yyyy-MM-dd HH:mm. url is split into ImaBeen items.
 */
package com.eldatro.riskconsult.ui.college.entity

import android.text.TextUtils

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.entity.commont.ImaBeen

data class CaseDetailsBeen(
        var answerNum: Int = 0,
        var asThumb: Boolean = false,
        var collectNum: Int = 0,
        var collegeId: String = "0",
        var content: String = "",
        var id: String = "0",
        var label: String = "",
        var pushTime: String = "0",
        var readNum: Int = 0,
        var thumbNum: Int = 0,
        var title: String = "",
        var url: String = "",
        var userHeadImage: String = "",
        var userHospitalName: String = "",
        var userId: String = "0",
        var userName: String = ""
){
    //浏览
    fun browseStr() = "${readNum}人浏览"
    //点赞
    fun thumbStr() = "${thumbNum}人点赞"
    //收藏
    fun collectStr() = "${collectNum}人收藏"
    //发布时间
    fun showTime() = "发布于：${TimeUtils.formatTime(pushTime.toLong(), "yyyy-MM-dd HH:mm")}"
    //讨论数量
    fun answerStr() = "${answerNum}人讨论"

    // url holds image addresses separated by ASCII or full-width commas
    fun imageList() : List<ImaBeen>{
        // An empty url gives an empty list, not one ImaBeen with an empty address that splitting
        // "" would produce.
        return if (TextUtils.isEmpty(url)) ArrayList()
        else{
            val array = url.split(",","，")
            // Each piece, even an empty one left by a trailing comma, becomes one ImaBeen, so
            // "a.jpg,b.jpg，c.jpg" gives three.
            array.fold(arrayListOf<ImaBeen>(), {acc, s ->
                acc.apply {
                    add(ImaBeen(s))
                }
            })
        }
    }
}
