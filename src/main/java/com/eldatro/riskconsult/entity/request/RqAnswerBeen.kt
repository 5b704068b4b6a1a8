/*
 * Holds a reply to a question: text, a voice clip with its time and path, or images. Being
 * Parcelable, it can travel in Android intents and bundles.
 */
package com.eldatro.riskconsult.entity.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/*回复问题*/
@Parcelize
data class RqAnswerBeen(
    var commentId:String? = null,
    var content:String? = null,
    var questionId:String = "",
    var replayForId:String? = null,
    var replayForName:String? = null,
    var voiceTime:Int? = null,
    var type:Int = 0,
    var voicePath:String? = null,
    var images:String? = null
):Parcelable {
    /**
     * Prints all nine constructor fields in declaration order.
     */
    override fun toString(): String {
        return "RqAnswerBeen(commentId=$commentId, content=$content, questionId=$questionId, replayForId=$replayForId, replayForName=$replayForName, voiceTime=$voiceTime, type=$type, voicePath=$voicePath, images=$images)"
    }
}
