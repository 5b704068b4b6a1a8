package com.eldatro.riskconsult.entity.commont

import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen

/**
 * FDA搜索
 */
data class FDASearchBeen(
    var title: String = "",
    val thisPath: String = "FDASearchOneActivity"
) : LableBaseSelectBeen(title,thisPath)
