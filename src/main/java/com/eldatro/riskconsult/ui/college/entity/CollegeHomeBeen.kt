/*
 * Holds the row models for a college home list that mixes banners, lectures, discussions, section
 * headers and an empty state. Every model implements ViewResIdIm, so each item supplies the layout
 * resource for its own row. CollegeList wraps CollegeBeen entries into one banner row. HeadBeen
 * marks a section with its HeadType. The item classes also build display strings from their
 * counts, labels and push timestamps.
 */
package com.eldatro.riskconsult.ui.college.entity

import android.text.TextUtils
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.ImaBeen

class CollegeHomeBeen {
    /**
     * Each row type returns its own layout, so a list can choose the layout per item through this
     * one method.
     */
    interface ViewResIdIm{
        fun getLayoutId():Int
    }
    class EmptyBeen : ViewResIdIm {
        override fun getLayoutId(): Int = R.layout.college_details_empty
    }
    data class CollegeBeen(
        var asJoin: Boolean = false,
        var hotNum: Int = 0,
        var id: String = "",
        var introduce: String = "",
        var label: String = "",
        var name: String = "",
        var icon: String = "",
        var asOpen: Boolean = true,
        var userHeadPortraitUrl: String = ""
    ) : ViewResIdIm {
        override fun getLayoutId(): Int = R.layout.college_item_banner
        /**
         * Splits on both the ASCII comma and the full-width comma, so "a,b，c" gives [a, b, c]. An
         * empty label yields an empty list rather than [""].
         */
        fun labelList(): List<String> =
            if (TextUtils.isEmpty(label)) arrayListOf()
            else label.split(",", "，")
        fun hotStr(): String = "${hotNum}人气"

        /**
         * Cycles through the four backgrounds by position, so position 5 gives 5 % 4 = 1, the
         * second drawable. The position must be non-negative, or the index goes below zero.
         */
        fun itemBgRes(position:Int):Int{
            val size = 4
            return resArray[position%size]
        }

        /**
         * Declared in the class body, so it is left out of the data class's equals, hashCode and
         * copy. The list is built on the first itemBgRes call.
         */
        private val resArray by lazy { listOf(
            R.drawable.college_banner_bg1,
            R.drawable.college_banner_bg2,
            R.drawable.college_banner_bg3,
            R.drawable.college_banner_bg4
        ) }

        fun attachInfo():String = introduce
    }

    data class CollegeList(
        var list: MutableList<CollegeBeen> = arrayListOf()
    ):ViewResIdIm{
        override fun getLayoutId(): Int = R.layout.college_banner
    }

    data class LectureBeen(
        var asJoin: Boolean = false,
        var chapterId: String = "",
        var chapterNum: Int = 0,
        var coverUrl: String = "",
        var lectureId: String = "",
        var pushTime: String = "",
        var readNum: Int = 0,
        var title: String = "",
        var userName: String = "",
        var collegeId:String = ""
    ):ViewResIdIm{
        override fun getLayoutId(): Int = R.layout.college_details_lecture_video_home
        fun watchStr():String = "${readNum}人观看"
        /**
         * pushTime must hold a numeric string, because toLong throws NumberFormatException on an
         * empty or non-numeric value.
         */
        fun timeStr():String = TimeUtils.formatTime(pushTime.toLong(),"yyyy.MM.dd")
        /**
         * Joins the watch count and the formatted date with a line break.
         */
        fun attachedInfo():String = "${readNum}人观看\n" + TimeUtils.formatTime(pushTime.toLong(),"yyyy.MM.dd")
    }

    data class DiscussBeen(
        var answerNum: Int = 0,
        var asJoin: Boolean = false,
        var asThumb: Boolean = false,
        var caseId: String = "",
        var collectNum: Int = 0,
        var content: String = "",
        var label: String = "",
        var pushTime: String = "",
        var readNum: Int = 0,
        var title: String = "",
        var url: String = "",
        var userHeadImage: String = "",
        var userHospitalName: String = "",
        var userId: String = "",
        var userName: String = "",
        var collegeId:String = "",
        var thumbNum:Int = 0
    ) :ViewResIdIm{
        override fun getLayoutId(): Int = R.layout.college_details_discuss
        fun thumbStr():String = "${thumbNum}人点赞"
        fun collectStr():String = "${collectNum}人收藏"
        fun answerStr():String = "${answerNum}人讨论"
        fun browseStr():String = "${readNum}人浏览"
        fun releaseTime():String = "发布于：${TimeUtils.formatTime(pushTime.toLong(),"yyyy-MM-dd HH:mm")}"
        /**
         * Each comma-separated entry of url becomes one ImaBeen, and an empty url returns an empty
         * list.
         */
        fun imageList(): List<ImaBeen> {
            val list = arrayListOf<ImaBeen>()
            if (TextUtils.isEmpty(url)) return list
            val split = url.split(",")
            split.forEach {
                list.add(ImaBeen(it))
            }
            return list
        }
    }

    data class HeadBeen(
        var content:String = "",
        var resId:Int = 0,
        var hasMore:Boolean = false,
        var headType:HeadType = HeadType.College
    ):ViewResIdIm{
        override fun getLayoutId(): Int = R.layout.college_details_head
        /**
         * Tells which section, College, Lecture or Discuss, a header row introduces.
         */
        enum class HeadType{
            College,Lecture,Discuss
        }
    }
}
