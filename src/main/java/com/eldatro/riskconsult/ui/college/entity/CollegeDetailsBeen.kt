/*
 * Holds the row models for a college details list, each nested type pairing one kind of row's data
 * with its layout resource through ViewResIdIm. Callers read a model's fields or its formatting
 * methods, which use TimeUtils and Chinese suffixes to turn stored counts and numeric time strings
 * into display text. No state is shared between models, and each derived string is rebuilt from
 * the current field values on every call.
 */
package com.eldatro.riskconsult.ui.college.entity

import android.text.TextUtils
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.ImaBeen

class CollegeDetailsBeen {
    /**
     * Lets any row model report its own layout resource, so code holding a mixed list can pick the
     * layout for each item without checking its concrete type.
     */
    interface ViewResIdIm {
        fun getLayoutId(): Int
    }
    data class VideoBeen(
        var videoId:String = "",
        var pushTime:String = "0",
        var coverUrl:String = "",
        var title:String = "",
        var content:String = "",
        var readNum:Int = 0,
        var duration:String = "0"
    ):
        ViewResIdIm {
        /**
         * pushTime must parse as a Long, as the default "0" does; toLong throws on anything else,
         * including an empty string.
         */
        fun releaseTimeStr():String = TimeUtils.formatTime(pushTime.toLong(),"yyyy.MM.dd")
        fun timeStr():String = duration
        /**
         * With readNum 12 this yields "12人观看".
         */
        fun watchStr():String = StringBuilder()
            .append(readNum).append("人观看").toString()
        override fun getLayoutId(): Int = R.layout.college_details_video
    }
    data class LectureVideoBeen(
        var chapterId:String = "",
        var chapterNum:Int = 0,
        var coverUrl:String = "",
        var lectureId:String = "",
        var pushTime:String = "0",
        var title:String = "",
        var userName:String = "",
        val readNum:String = "0"
    ):
        ViewResIdIm {
        fun timeStr():String = TimeUtils.formatTime(pushTime.toLong(),"yyyy.MM.dd")
        /**
         * readNum is a String here, so it is appended as given: "3" gives "3人观看".
         */
        fun watchStr():String = StringBuilder()
            .append(readNum).append("人观看").toString()
        override fun getLayoutId(): Int = R.layout.college_details_lecture_video
    }
    data class AspectBeen(
        var aspectTypeId:String = "",
        var images:String = "",
        var name:String = "",
        var recordTime:String = "",
        var typeName:String = "",
        var dataType:Int = 0
    ):
        ViewResIdIm {
        /**
         * recordTime defaults to an empty string, which makes toLong throw, and the catch then
         * returns an empty string instead of a time. The output pattern is whatever the
         * single-argument formatTime uses.
         */
        fun timeStr():String {
            return try {
                TimeUtils.formatTime(recordTime.toLong())
            }catch (e:Exception) {
                e.printStackTrace()
                ""
            }
        }
        override fun getLayoutId(): Int = R.layout.college_details_aspect
    }
    data class AspectAxisBeen(
        var aspectDescription:String = "",
        var id:String = "",
        var images:String = "",
        var week:String = "",
        var articleId:String = "",
        var paragraphType:Int = 0,
        var articleType:String = "0"
    ):
        ViewResIdIm {
        /**
         * Splitting on commas turns "a.jpg,b.jpg" into two entries, but an empty images string
         * gives a list holding one empty string, not an empty list.
         */
        fun pictureList():List<String> = images.split(",").map { it }
        override fun getLayoutId(): Int = R.layout.college_details_aspect_axis
    }
    data class AspectWeekBeen(
        var images:String = "",
        var name:String = "",
        var recordTime:String = "",
        var week:Int = 0
    ):
        ViewResIdIm {
        /**
         * Uses the same fallback as AspectBeen: any recordTime that fails to parse, such as the
         * default empty string, yields an empty result.
         */
        fun timeStr():String {
            return try {
                TimeUtils.formatTime(recordTime.toLong())
            }catch (e:Exception) {
                e.printStackTrace()
                ""
            }
        }
        override fun getLayoutId(): Int = R.layout.college_details_aspect_week
    }
    /**
     * @param resId String 资源id
     * @param title String 文章标题
     * @param coverUrl String 封面图Url
     * @param readNum String 阅读量
     * @param customTime String 时间戳
     */
    data class ArticleBeen(
        var coverUrl:String = "",
        var customTime:String = "0",
        var displayType:String = "",
        var resId:String = "0",
        var paragraphType:Int = 0,
        var readNum:String = "0",
        var resType:Int = 0,
        var title:String = ""
    ):
        ViewResIdIm {
        /**
         * Builds two lines: readNum "5" gives "5人阅读", then a newline, then customTime formatted as
         * yyyy.MM.dd; customTime must parse as a Long.
         */
        fun attachedInfo():String {
            var attachedInfo = "${readNum}人阅读\n"
            attachedInfo += TimeUtils.formatTime(customTime.toLong(),"yyyy.MM.dd")
            return attachedInfo
        }
        override fun getLayoutId(): Int = R.layout.college_details_article
    }
    data class TitleBeen(
        var typeId:String = "",
        var typeName:String = "",
        var asSon:Boolean = false,
        var dataType:Int = 0,
        var isMore:Boolean = true
    ):
        ViewResIdIm {
        override fun getLayoutId(): Int = R.layout.college_details_title
    }
    data class DiscussBeen(
        var answerNum:Int = 0,
        var caseId:String = "",
        var collectNum:Int = 0,
        var content:String = "",
        var pushTime:String = "0",
        var readNum:Int = 0,
        var url:String = "",
        var userHeadImage:String = "",
        var userHospitalName:String = "",
        var userName:String = "",
        var thumbNum:Int = 0,
        var asThumb: Boolean = false,
        var commentList:List<CommentDetailsBeen> = mutableListOf()
    ):
        ViewResIdIm {
        fun answerStr():String = StringBuilder()
            .append(answerNum).append("人讨论")
            .toString()
        fun browseStr():String = StringBuilder()
            .append(readNum).append("人浏览")
            .toString()
        fun collectStr():String = StringBuilder()
            .append(collectNum).append("人收藏")
            .toString()
        /**
         * Unlike pictureList, an empty or null url returns an empty list. Otherwise each
         * comma-separated piece becomes one ImaBeen, so "x,y" gives two. A new list is built on
         * each call, so changing it leaves url untouched.
         */
        fun imageList(): MutableList<ImaBeen> =
            if(TextUtils.isEmpty(url)) mutableListOf()
            else {
                val split = url.split(",")
                split.mapTo(ArrayList()) { ImaBeen(it) }
            }
        /**
         * Puts "发布于：" before the time formatted to the minute as yyyy-MM-dd HH:mm; pushTime must
         * parse as a Long.
         */
        fun releaseTime():String = StringBuilder()
            .append("发布于：")
            .append(TimeUtils.formatTime(pushTime.toLong(),"yyyy-MM-dd HH:mm"))
            .toString()
        fun thumbStr():String = StringBuilder()
            .append(thumbNum).append("人点赞")
            .toString()
        override fun getLayoutId(): Int  = R.layout.college_details_discuss
    }

    /**
     * Holds no data and supplies only its layout resource.
     */
    class EmptyBeen: ViewResIdIm {
        override fun getLayoutId(): Int = R.layout.college_details_empty
    }
}
