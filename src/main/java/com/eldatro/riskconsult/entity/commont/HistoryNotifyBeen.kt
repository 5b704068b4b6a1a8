/*
 * Mutable record of one notice, whose id and user fields default to "0" and whose other text
 * fields default to empty.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.SpannableStringBuilder

data class HistoryNotifyBeen(
    var asTop:Int = 0,
    var createTime:String = "",
    var createUser:String = "0",
    var groupCode:String = "",
    var id:String = "0",
    var notice:String = "",
    var updateTime:String = "",
    var updateUser:String = "0",
    var sbNotice: SpannableStringBuilder? = null,
)
