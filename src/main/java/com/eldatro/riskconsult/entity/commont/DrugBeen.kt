/*
 * Holds a BaseListBeen of MultipleBeen with a timestamp and an untyped refresh token.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.entity.base.BaseBeen

/**
 * Every instance passes the fixed value 5 to the BaseBeen constructor.
 */
data class DrugBeen(
    val refreshToken: Any? = Any(),
    val result: BaseListBeen<MultipleBeen> = BaseListBeen<MultipleBeen>(),
    val timestamp: Long = 0L
): BaseBeen(5)
