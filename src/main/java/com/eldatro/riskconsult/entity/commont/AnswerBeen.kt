/*
 * Holds one answer's fields and its nested reply list, and derives a numeric layout code from 1 to
 * 8 out of its content, type and image string.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.TextUtils

import com.eldatro.riskconsult.entity.base.BaseListObject

data class AnswerBeen(
        var asDelete: Int = 0,
        var asEssence: Int = 0,
        var commentId: String = "",
        var content: String = "",
        var department: String = "",
        var headUrl: String = "",
        var headImage: String = "",
        var hospitalName: String = "",
        var id: String = "",
        var noThumb: Boolean = true,
        var nodes: MutableList<AnswerReplayBeen> = ArrayList(),
        var questionId: String = "",
        var indexId: String = "",
        var technicalTitle: String = "",
        var thumbNum: Int = 0,
        var type: Int = 0,
        var voiceTime: String = "0",
        var userId: String = "",
        var userName: String = "",
        var talkId: String,
        var deleteType: Int = 1,
        var nodeSize:Int=0,
        var images: String = ""
) : BaseListObject() {

    // Layout kind, chosen by whether there is text content, the answer type
    // and how many comma-separated images are attached
    fun getDataType():Int{
        return if (TextUtils.isEmpty(content)) {
            // An empty images string still splits into one element, so content and images both
            // empty yields 2, the same as a single image.
            if (images.split(",").size==1) 2
            else 6
        } else {
            // Type 1 picks codes 3, 4 and 7; any other type picks 1, 8 and 5.
            if (type == 1) {
                // The emptiness check must come first, since an empty string would otherwise count
                // as one image; "a.jpg,b.jpg" splits into 2 and gives 7.
                if (TextUtils.isEmpty(images)) 3
                else if (images.split(",").size==1) 4
                else 7
            }else {
                if (TextUtils.isEmpty(images)) 1
                else if (images.split(",").size==1) 8
                else 5
            }
        }
    }
}
