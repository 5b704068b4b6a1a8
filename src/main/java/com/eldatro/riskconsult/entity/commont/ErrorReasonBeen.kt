package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

/**
 * 错误原因
 */
data class ErrorReasonBeen(
    var id :String ="0",
    var content :String ="",
):BaseSelectBean()
