package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.entity.base.BaseBeen

/**
 * 医学公用模型bean
 */
data class MedicalBeen(
    val refreshToken: Any? = null,
    val result: BaseListBeen<MultipleBeen> = BaseListBeen(),
    val timestamp: Long = 0
):BaseBeen(9)
