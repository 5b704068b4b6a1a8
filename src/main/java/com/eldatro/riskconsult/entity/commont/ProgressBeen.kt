/*
 * Carries a refresh token, a list of MultipleBeen results and a timestamp; every field has a
 * default.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.entity.base.BaseBeen

data class ProgressBeen(
        val refreshToken: Any? = Any(),
        val result: BaseListBeen<MultipleBeen> = BaseListBeen(),
        val timestamp: Long = 0L
) : BaseBeen(1)
