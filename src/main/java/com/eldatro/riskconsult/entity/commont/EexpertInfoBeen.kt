/*
 * Holds one expert's profile and consultation flags, with a default for every field so it can be
 * built with no arguments; getAdeptStr joins adeptList into a single comma-separated string.
 */
package com.eldatro.riskconsult.entity.commont

data class EexpertInfoBeen(
    var adeptList: List<String> = ArrayList(),
    var asFocus: Boolean = false,
    var asMyself: Boolean = false,
    var asSymposia: Int = 0,
    var city: String = "",
    var currentAsSymposia: Boolean = false,
    var department: String = "",
    var expId: String = "",
    var expertName: String = "",
    var expertRank: String = "",
    var headPortraitUrl: String = "",
    var hospitalId: String = "",
    var hospitalName: String = "",
    var introduction: String = "",
    var province: String = "",
    var symposiaEnd: String = "",
    var symposiaStart: String = "",
    var title: String = "",
    var userId: String = "",
    var canAsk: Boolean = false,
    var asExpert: Boolean = false,
    var asUpdate: String = "0"
) {
    // adeptList をカンマ区切りの文字列にして返す
    fun getAdeptStr(): String {
        // An empty list returns an empty string straight away.
        if (adeptList.isEmpty()) {
            return ""
        }
        var adeptStr = ""
        for (adept in adeptList) {
            // Each entry gets a trailing comma, so ["a", "b"] builds "a,b,".
            adeptStr += "$adept,"
        }
        // Only the one final comma is dropped, turning "a,b," into "a,b"; commas inside entries
        // are kept as they are.
        return adeptStr.removeSuffix(",")
    }
}
