/*
 * Holds one question record with defaults for every field, its nested AnswerReplayBeen list, and a
 * derived list of ImaBeen built from the comma-separated url string.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.TextUtils

data class MeetProfessorHomeHeadPageBeen(
        var answerNum   :Int=0,

        var asAnonymous :Int=0,

        var createTime  :String="",

        var department  :String="",

        var description :String="",

        var headUrl     :String="",

        var hospitalName:String="",

        var id          :String="",

        var readNum     :Int=0,

        var technicalTitle:String="",

        var title:String="",

        var typeId:String="",

        var typeName:String="",

        var url:String?=null,

        var userId:String="",

        var userName:String="",

        var nodes:MutableList<AnswerReplayBeen> = mutableListOf()){

        /**
         * Rebuilt on every read, so edits to the returned list never change url.
         */
        val picUrls:MutableList<ImaBeen> get() {
                val list= mutableListOf<ImaBeen>()
                if (!TextUtils.isEmpty(url)){
                        // A url of "a.jpg,b.jpg" yields two ImaBeen in that order, while a null or
                        // empty url returns an empty list.
                        url!!.split(",").mapTo(list){
                                ImaBeen(it)
                        }
                }
                return list
        }

}
