/*
 * Holds a BaseListBeen of MultipleBeen results, an untyped refresh token and a zero-default
 * timestamp.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.entity.base.BaseBeen

data class Data(
    val refreshToken: Any? = Any(),
    val result: BaseListBeen<MultipleBeen> = BaseListBeen(),
    val timestamp: Long = 0L
) : BaseBeen(9)
