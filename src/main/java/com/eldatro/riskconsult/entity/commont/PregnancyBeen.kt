/*
 * Holds a paged list of MultipleBeen results with a refresh token and timestamp, passing 6 to
 * BaseBeen.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.entity.base.BaseBeen

data class PregnancyBeen(
    val refreshToken: Any? = Any(),
    val result: BaseListBeen<MultipleBeen> = BaseListBeen(),
    val timestamp: Long = 0L
) : BaseBeen(6)
