/*
 * Carries one institution record, with every text field defaulting to empty, and turns its
 * comma-separated adept text into a list.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.TextUtils

data class MechanismBeen(
    var address: String = "",
    var adept: String = "",       //擅长中心
    var city: String = "",
    var createTime: String = "",
    var createUser: String = "",
    var id: String = "",
    var name: String = "",        //机构-name
    var officialWebsite: String = "",//机构-官网
    var province: String = "",
    var rank: String = "",
    var updateTime: String = "",
    var updateUser: String = "",
    var logo: String = ""         //机构-logo
){
    fun getAdeptList():MutableList<String>{
        val list = mutableListOf<String>()
        if(!TextUtils.isEmpty(adept)){
            // Splits on each comma without trimming or dropping blanks, so "a,,b" gives three
            // items and "a, b" keeps " b"; an empty adept returns an empty list.
            adept.split(",").forEach {
                list.add(it)
            }
        }
        return list
    }
}
