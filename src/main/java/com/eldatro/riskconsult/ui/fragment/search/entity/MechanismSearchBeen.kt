/*
 * Holds one search result as mutable fields with defaults, plus nullable styled-text slots for
 * name, address and rank, and splits the comma-joined adept string into a list.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity

import android.text.TextUtils

data class MechanismSearchBeen(
    var address:String = "",
    var adept:String = "",
    var displayType:String = "",
    var icon:String = "",
    var id:String = "",
    var keywords:String = "",
    var name:String = "",
    var province:String = "",
    var rank:String = "",
    var resType:Int = 0,
    var downTimes:Int = 0,
    var typeName:String = "",
    var ueScore:Double = 0.0,
    var updateTime:String = "",
    var websiteUrl:String = "",

    var isShowDivider:Boolean = true,

    var ssName: CharSequence? = null,
    var ssAddress: CharSequence? = null,
    var ssRank: CharSequence? = null
){

     fun getAdeptList():List<String>{
        val list = arrayListOf<String>()
        // An empty adept gives an empty list; otherwise every split piece is kept untrimmed, so
        // "a,,b" gives three entries.
        if (!TextUtils.isEmpty(adept)){
            adept.split(",").forEach {
                list.add(it)
            }
        }
        return list
    }

}
