/*
 * Mutable record of one download. Every field has a default, so an instance can be built with no
 * arguments.
 */
package com.eldatro.riskconsult.ui.download.entity

data class DownloadRecordBeen(
        var indexId: String = "",
        var atcType: Int=0,
        var costCoin: Int=0,
        var costTime: String="",
        var paragraphType:Int =0,
        var remark:String ="",
        var title:String ="",
        var typeName:String =""
)
