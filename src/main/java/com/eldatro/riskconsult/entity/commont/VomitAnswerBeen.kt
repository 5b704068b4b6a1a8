/*
 * A scored answer option whose selects value is passed to the BaseSelectBean constructor; cntent
 * has no default.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class VomitAnswerBeen(
    var fraction: Int = 0,//分数
    var cntent: String,//答案选项
    var selects: Boolean = false
) : BaseSelectBean(selects)
