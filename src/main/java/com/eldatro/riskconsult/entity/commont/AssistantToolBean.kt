/*
 * Serializable, mutable holder for one tool entry, whose type field picks one of three kinds and
 * is TOOL by default.
 */
package com.eldatro.riskconsult.entity.commont

import java.io.Serializable

data class AssistantToolBean(
        var id:Int=0,var title:String="",
        var imgResId:Int=0,var isNew:Boolean=false,
        var isTest:Boolean=false, var type: ToolType =ToolType.TOOL
):Serializable{
    enum class ToolType{
        TOOL,HEAD,LINE
    }
}
