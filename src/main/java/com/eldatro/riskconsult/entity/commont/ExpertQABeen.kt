/*
 * Holds one expert Q&A record and turns its comma-separated url string into a list of ImaBeen
 * picture entries.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.TextUtils

/**
 * 专家问答
 */
data class ExpertQABeen(
    var answerNum: Int = 0,
    var createTime: String = "",
    var id: String = "",
    var readNum: Int = 0,
    var url: String? = null,
    var title: String = ""
) {
    fun getPicUrls(): List<ImaBeen>{
        val mPictureData: ArrayList<ImaBeen> = arrayListOf()
        // A null or empty url gives an empty list; a url of "a,b" gives two ImaBeen entries, in
        // order.
        if (!TextUtils.isEmpty(url)){
            url?.split(",")?.forEach { t -> mPictureData.add(ImaBeen(t)) }
        }

        return mPictureData
    }
}
