/*
 * Defines one rich-text record whose fields all have defaults except url, so it can be built from
 * partial data; commentNum, thumbNum, paragraphType, url, asDown, coin and typeStr can be
 * reassigned in place.
 */
package com.eldatro.riskconsult.entity.commont

/**
 * Every construction must pass url; coin starts at 50, and paragraphList may be null despite its
 * empty-list default. Because equals and hashCode include the var fields, changing them alters
 * equality for instances held in hashed collections.
 */
data class RichTextBeen(
        val articleNo: String = "",
        val authorId: String = "",
        val authorName: String = "",
        val collectNum: Int = 0,
        var commentNum: Int = 0,
        val content: String = "",
        val coverUrl: String = "",
        val id: String = "",
        val keywords: String = "",
        val notCollect: Boolean = false,
        val notThumb: Boolean = false,
        val paragraphId: String = "",
        val progressType: String = "",
        val subTitle: String = "",
        var thumbNum: Int = 0,
        val title: String = "",
        val type: Int = 0,
        var paragraphType: Int =0,
        val paragraphList: List<MenuLsEntity>? = arrayListOf(),
        var url: String,
        val readNum: Int = 0,
        var asDown: Int = 0,
        var coin: Int = 50,
        var typeStr:String? = null
)
