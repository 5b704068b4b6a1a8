/*
 * Wraps a MultipleBeen list result with refreshToken and timestamp.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.entity.base.BaseBeen

/**
 * refreshToken defaults to a new Any instance, not null.
 */
data class TestBeen(
    val refreshToken: Any? = Any(),
    val result: BaseListBeen<MultipleBeen> = BaseListBeen(),
    val timestamp: Long = 0
) : BaseBeen(7)
