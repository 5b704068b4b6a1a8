/*
 * Carries a list of MultipleBeen results with a timestamp and refresh token; every field has a
 * default, and the superclass BaseBeen is always constructed with 2.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.entity.base.BaseBeen

data class LectureBeen(
    val refreshToken: Any?=Any(),
    val result: BaseListBeen<MultipleBeen> = BaseListBeen(),
    val timestamp: Long = 0
):BaseBeen(2)
