package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

/**
 * 会议专家头部模型bean
 */
class MeetProfessorHeadBeen(
    val contentStr:String = "",
    var height:Int = 0
):BaseSelectBean()
