/*
 * Holds one short video's details and its author's profile in a single record, so the same object
 * can feed both video views (through VideoDetailsIm) and author views (through AuthorInfoIm); each
 * getter returns one stored field unchanged.
 */
package com.eldatro.riskconsult.ui.college.entity

import com.eldatro.riskconsult.ui.college.comment.entity.AuthorInfoIm
import com.eldatro.riskconsult.ui.college.video.VideoDetailsIm

data class SmallVideoDetailsBeen(
    var asThumb: Boolean = false,
    var content: String = "",
    var coverUrl: String = "",
    var duration: String = "",
    var id: String = "0",
    var pushTime: String = "",
    var title: String = "",
    var videoUrl: String = "",
    var userId: String = "",
    var userName: String = "",
    var userHospitalName: String = "",
    var userHeadImage: String = "",
    var userTitle: String = "",
    var asFocus: Boolean = false
) : VideoDetailsIm, AuthorInfoIm {
    fun videoId() = id
    fun videoIntroduction() = content
    override fun videoCoverUrl() = coverUrl
    override fun videoPlayUrl() = videoUrl
    override fun videoTitle() = title
    override fun videoThumb() = asThumb

    override fun authorFollow() = asFocus
    override fun authorHeadUrl() = userHeadImage
    override fun authorHospital() = userHospitalName
    override fun authorId() = userId
    /**
     * Returns the same content field as videoIntroduction, so the author introduction and the
     * video introduction always show identical text.
     */
    override fun authorIntroduction() = content
    override fun authorName() = userName
    /**
     * The author's title is what callers receive as the extra author detail.
     */
    override fun authorOther() = userTitle

}
