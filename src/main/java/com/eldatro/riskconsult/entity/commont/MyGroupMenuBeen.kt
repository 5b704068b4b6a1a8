/*
 * Bundles a string id that defaults to "0", a content string and an integer iconResId that
 * defaults to zero.
 */
package com.eldatro.riskconsult.entity.commont

data class MyGroupMenuBeen(
    var id:String = "0",
    var contentStr:String = "",
    var iconResId:Int = 0
)
