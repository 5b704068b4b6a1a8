/*
 * Holds the details of one item as plain mutable data: identifiers, text and image URLs, author
 * and hospital details, counts, boolean flags and two Long values, with no logic beyond what a
 * Kotlin data class generates.
 */
package com.eldatro.riskconsult.entity.commont

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; equals,
 * hashCode and copy cover all properties, so changing any var alters equality.
 */
data class TVDetailsBeen(
    var articleNo: String = "",
    /** 作者id */
    var authorId: String = "",
    var authorName: String = "",
    var collectNum: Int = 0,
    var commentNum: Int = 0,
    var content: String = "",
    var coverUrl: String = "",
    var department: String = "",
    var hospitalName: String = "",
    var id: String = "",
    var introduction: String = "",
    var keywords: String = "",
    var name: String = "",
    var noCollect: Boolean = false,
    var noThumb: Boolean = false,
    var paragraphId: String = "",
    var subTitle: String = "",
    var technicalTitle: String = "",
    var thumbNum: Int = 0,
    var title: String = "",
    var tvType: String = "",
    var type: Int = 0,
    var headUrl:String = "",
    var asFocus:Boolean = false,
    var asOwn:Boolean = false,
    var maxValue:Long = 0,
    var lastPosition:Long = 0
)
