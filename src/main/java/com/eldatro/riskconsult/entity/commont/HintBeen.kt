package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.entity.base.BaseBeen

/**
 * @Description    : 信息
 */
data class HintBeen(
    val refreshToken: Any? = Any(),
    val result: BaseListBeen<MultipleBeen> = BaseListBeen(),
    val timestamp: Long = 0
):BaseBeen(8)
