/*
 * Describes a selectable label item whose title is also passed to the LableBaseSelectBeen
 * constructor.
 */
package com.eldatro.riskconsult.entity.commont

import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen

data class RiskTypeTwoBeen(
    var title: String = "",
    var next: Boolean = false//带展开图标
) : LableBaseSelectBeen(title)
