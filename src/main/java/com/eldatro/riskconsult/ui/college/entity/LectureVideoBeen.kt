/*
 * Holds one lecture video's metadata and its author's details. Both interfaces read the fields
 * directly, with no conversion. The content field backs both the author introduction and the video
 * introduction.
 */
package com.eldatro.riskconsult.ui.college.entity

import com.eldatro.riskconsult.ui.college.comment.entity.AuthorInfoIm
import com.eldatro.riskconsult.ui.college.video.VideoDetailsIm

/**
 * With no arguments, string ids default to "0", counts to zero, flags to false and all other text
 * to empty.
 */
data class LectureVideoBeen(
    var asFocus: Boolean = false,
    var asThumb: Boolean = false,
    var commentNum: Int = 0,
    var id: String = "0",
    var pushTime: String = "",
    var readNum: Int = 0,
    var thumbNum: Int = 0,
    var title: String = "",
    var userHeadImage: String = "",
    var userHospitalName: String = "",
    var userId: String = "0",
    var userName: String = "",
    var userTitle: String = "",
    var videoUrl: String = "",
    var coverUrl: String = "",
    var content: String = ""
) : AuthorInfoIm, VideoDetailsIm {

    //AuthorInfoIm
    override fun authorFollow(): Boolean = asFocus

    override fun authorHeadUrl(): String = userHeadImage

    override fun authorHospital(): String = userHospitalName

    override fun authorId(): String = userId

    /**
     * Returns the same content text as videoIntroduction.
     */
    override fun authorIntroduction(): String = content

    override fun authorName(): String = userName

    /**
     * The author's title text is returned as the generic "other" author detail.
     */
    override fun authorOther(): String = userTitle

    //VideoDetailsIm
    override fun videoTitle(): String = title

    /**
     * Unlike its neighbours, this is not an interface override. It returns id unchanged.
     */
    fun videoId(): String = id

    override fun videoPlayUrl(): String = videoUrl

    override fun videoCoverUrl(): String = coverUrl

    fun videoIntroduction(): String = content

    override fun videoThumb(): Boolean = asThumb
}
