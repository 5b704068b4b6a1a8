/*
 * Holds one answer's fields as mutable properties with defaults, and implements CommentImpl by
 * deriving an integer data type from content, images and type.
 */
package com.eldatro.riskconsult.entity.commont.qa

import android.text.TextUtils

import com.eldatro.riskconsult.entity.commont.comment.CommentImpl

data class AnswerBeen(
    var answerType:Int = 0,
    var asDelete:Int = 0,
    var asEssence:Int = 0,
    var commentId:String = "",
    var content:String = "",
    var createTime:String = "",
    var deleteType:Int = 0,
    var department:String = "",
    var headUrl:String = "",
    var hospitalName:String = "",
    var id:String = "",
    var images:String = "",
    var noThumb:Boolean = false,
    var nodeSize:Int = 0,
    var nodes:MutableList<ReplayBeen> = mutableListOf(),
    var questionId:String = "",
    var technicalTitle:String = "",
    var thumbNum:Int = 0,
    var type:Int = 0,
    var userAsDelete:Int = 0,
    var userId:String = "",
    var userName:String = "",
    var voiceTime:String = "0",
    var asInvitation:Boolean = false
): CommentImpl {
    // Data type picked from whether there is text, how many comma-separated images there are, and the answer type
    override fun getDataType(): Int {
        return if (TextUtils.isEmpty(content))
            // When there is no text, type is ignored: "a.jpg,b.jpg" splits into two parts and
            // gives 6, but an empty images string still splits into one part and so gives 2, the
            // same as a single image.
            if (images.split(",").size == 1) 2 else 6
        else
            if (type == 1)
                when{
                    // With text and type 1, no images gives 3, one image gives 4 and several give
                    // 7.
                    TextUtils.isEmpty(images) -> 3
                    images.split(",").size == 1 -> 4
                    else -> 7
                }
            else
                when{
                    // Any type other than 1 takes this branch: no images gives 1, one gives 5 and
                    // several give 8.
                    TextUtils.isEmpty(images) -> 1
                    images.split(",").size == 1 -> 5
                    else -> 8
                }
    }
}
