package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.entity.base.BaseBeen

//积分
data class PointBeen(
    val refreshToken: Any? = Any(),
    val result: BaseListBeen<MultipleBeen> = BaseListBeen(),
    val timestamp: Long = 0L
) : BaseBeen(4)
