/*
 * Holds one recommendation record as mutable fields with defaults, where target stores JSON text
 * that getTargetBeen decodes into a TargetBeen each time it is called.
 */
package com.eldatro.riskconsult.entity.commont

import com.google.gson.Gson

/**
 * 推荐
 */
data class RecommendBeen(
    var createTime: String = "",
    var heat: Int = 0,
    var id: String = "",
    var target: String = "",
    var title: String = "",
    var type: Int = 0,
    var orderNumber: String = "00",
    var color: Int = 0,
    var updateTime: String = ""
) {
    /**
     * Parses [target] as JSON; returns null if parsing fails.
     */
    fun getTargetBeen():TargetBeen? = try{
        // A fresh Gson is built per call, so nothing is cached between calls.
        Gson().fromJson(target,TargetBeen::class.java)
    } catch (e:Exception){
        e.printStackTrace()
        null
    }
    override fun toString(): String {
        return "RecommendBeen(createTime=$createTime, heat=$heat, id=$id, target=$target, title=$title, type=$type, orderNumber=$orderNumber, color=$color, updateTime=$updateTime)"
    }
}
