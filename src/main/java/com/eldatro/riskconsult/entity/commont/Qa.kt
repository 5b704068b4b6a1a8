/*
 * Holds a question's counts, title and time, and turns its url string into image entries.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.TextUtils

data class Qa(var answerNum: Int =0, var createTime: String="" ,var questionId: String="",
              var readNum: Int=0, var title: String="",var url: String? =null){

    fun getPicUrls():List<ImaBeen>{
        val list= arrayListOf<ImaBeen>()
        // A null or empty url gives an empty list; otherwise each comma-separated piece becomes
        // one ImaBeen, so "a,b" gives two.
        if (!TextUtils.isEmpty(url)){
            url?.run {
                split(",").forEach {
                    list.add(ImaBeen(it))
                }
            }
        }
        return list
    }
}
