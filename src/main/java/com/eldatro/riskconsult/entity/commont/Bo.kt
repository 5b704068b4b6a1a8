/*
 * Holds one record's fields in a mutable data class whose defaults let it be built with no
 * arguments.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.SpannableString

/**
 * titleSB alone is nullable and starts null, and showLine alone defaults to true.
 */
data class Bo(
        var asDown:Int=0,
        var auditStatus:Int = 0,
        var displayType:String="",
        var downTimes:Int=0,
        var id:String="",
        var keywords: String ="",
        var paragraphType: Int = 0,
        var resType: Int = 0,
        var title:String="",
        var typeId: String = "",
        var typeName:String="",
        var ueScore:Double=0.0,
        var updateTime:String="",
        var coin:Int=0,
        var titleMessage:String="",
        var showLine:Boolean=true,
        var headType:Int=0,
        var titleSB: SpannableString? = null
) {
}
