/*
 * Mutable holder for one article's fields, each defaulting to empty text or zero.
 */
package com.eldatro.riskconsult.entity.commont

data class ArticleUpdateBeen(var coverUrl:String="",var customTime:String="",var id:String="",
                             var paragraphType:Int=0,var readNum:Int=0,var resType:Int=0, var title:String="")
